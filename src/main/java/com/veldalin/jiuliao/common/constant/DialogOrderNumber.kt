package com.veldalin.jiuliao.common.constant

/**
 * Dialog优先级，数字越低， DialogFragment优先级越高。
 */
object DialogOrderNumber {

    /** 政策协议对话框 隐私政策 版本更新协议 */
    const val PRIVACY_AGREEMENT_FRAGMENT = 1

    /** 公告 */
    const val LAW_FRAGMENT = 2

    /** 运营后台配置的H5弹窗 */
    const val OPERATION_FRAGMENT = 3

    /** 签到 */
    const val SIGN_IN_DIALOG_FRAGMENT = 4

    /** 常用于广告 红包 */
    const val SPREE_FRAGMENT = 5

    /** 升级 */
    const val LEVEL_UP_DIALOG = 6

    /** 开通匹配 */
    const val USER_OPEN_MATCH = 7

    /** 女性拉新活动弹窗 */
    const val FEMALE_ACTIVITY = 11

    /** 用户信息等卡片用户分享用户信息 */
    const val USER_CARD_SHARE_FRAGMENT = 10

    /**
     * 证明此弹窗为app端本地弹窗
     */
    const val LOCAL_DIALOG = 9999

    /**
     * 本地明确优先级的弹窗,优先级小
     */
    const val LOCAL_DIALOG_PRIORITY_01 = 1000

}
