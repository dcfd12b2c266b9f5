/*
 * Key names for values kept in MMKV key-value storage: one-time prompts and guides, daily location
 * and permission checks, feature-online flags and a per-install encryption tag.
 */
package com.veldalin.jiuliao.common.constant

/**
 * Each value is the lookup key in storage, so renaming one leaves data stored under the old key
 * unread. MATCH_OPEN_NOTICE and ENCRYPTED_TAG use upper case and CALL_ONLINE's value differs from
 * its name.
 */
object MMKVConstant {

    //APP 入口图
    const val URL = "url"

    /**
     * 首次进入首页是否请求位置信息
     */
    const val CHECK_LOCATION = "check_location"

    /**
     *记录每天进入app 定位检查
     */
    const val CHECK_LOCATION_DAY = "check_location_day"

    /**
     *记录是否在在线交友者中显示过欢迎
     */
    const val SHOW_CHAT_UP_ALERT = "show_chat_up_alert"

    /**
     * 录制功能简单引导
     */
    const val SHOW_MUSIC_GUIDE = "show_music_guide"

    /**
     * 匿名语音是否上线
     */
    const val ANONYMOUS_VOICE_ONLINE = "anonymous_voice_online"

    /**
     * 语音，视频更多按钮提示功能,每个进入视频，语音主播页面，只显示一次
     */

    const val VIDEO_MORE_ACTION_TIPS = "video_more_action_tips"

    /**
     * 首页是否首次进入， 首次进入默认检测 定位和通讯录权限
     */
    const val CHECK_LAUNCH_PERMISSION = "check_launch_permission"

    /**
     * 首页未检测权限，点击附近主播再检测一次关于，位置，相册，存储，通讯录等权限
     */
    const val CHECK_MAIN_STORE_PERMISSION = "check_main_store_permission"

    /**
     *  在小值搜索场景判断的剪切板状态
     */
    const val CHECK_CLIPBOARD_ENABLE = "check_clipboard_enable"

    /**
     * 账号艳遇上线判断
     */
    const val MATCH_OPEN_NOTICE = "MATCH_OPEN_NOTICE"

    /**
     * 盐值加密用到的唯一key（第一次使用SP的时候生成）
     */
    const val ENCRYPTED_TAG = "ENCRYPTED_TAG"

    /**
     * 通话艳遇上线判断
     */
    const val CALL_ONLINE = "call_is_online"
}
