package com.veldalin.jiuliao.common.constant

/**
 * 一些点击类型
 */
object ClickType {

    /**
     * 关闭热发的弹出框
     */
    const val CLOSE = "CLOSE"


    /**
     * 礼物
     */
    const val GIFT = "GIFT"


    /**
     * 游戏
     */
    const val GAME = "GAME"

    /**
     * 首充大礼包
     */
    const val FIRST_RECHARGE = "FIRST_RECHARGE"

    /**
     * 发送消息
     */
    const val SEND_MESSAGE = "SEND_MESSAGE"


    /**
     * 私信
     */
    const val PRIVATE_MESSAGE = "PRIVATE_MESSAGE"


    /**
     * 输入框
     */
    const val CHAT_INPUT_BOX = "CHAT_INPUT_BOX"

    //-----------------------------

    /**
     * 主播界面 更多设置
     */
    const val ANHOR_MORE_SETTING = "ANHOR_MORE_SETTING"


    /**
     * 美颜
     */
    const val BIRD = "BIRD"

    /**
     * 更改推流方案
     */
    const val PLANTE = "PLANTE"

    /**
     * 镜像
     */
    const val MIRROR = "MIRROR"

    /**
     * 声音
     */
    const val SOUND = "SOUND"

    /**
     * 切屏
     */
    const val SWITCH_SCREEN = "SWITCH_SCREEN"

    /**
     * 切换摄像头
     */
    const val SWITH_CAMERA = "SWITH_CAMERA"


    /**
     * 发布圈子
     */
    const val PUBLISH_SETTING = "PUBLISH_SETTING"

    /**
     * 闪光灯
     */
    const val FLASH_LIGHT = "FLASH_LIGHT"

    /**
     * 屏蔽
     */
    const val SHIELD = "SHIELD"
    /**
     * 查看粉丝
     */
    const val FANS="FANS"
    /**
     * 主播更多 设定
     */
    const val ANCHOR_MORE_SETTING="ANCHOR_MORE_SETTING"
    /**
     * 查看用户更多 设定
     */
    const val USER_MORE_SETTING="USER_MORE_SETTING"
}
