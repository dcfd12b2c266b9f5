/*
 * Holds web page addresses as either fixed relative paths, known at compile time, or full
 * addresses read from string resources on first access through lazy delegates. Resource-backed
 * values call CommonInit.instance.getContext(), so the first read of any of them must happen after
 * that context is available. Each one is then cached for the life of the process. The report
 * address is the resource string with AppHelper.appFlavor appended directly, with no separator
 * added.
 */
package com.veldalin.jiuliao.common.constant

import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.init.CommonInit

/**
 * Every lazy value uses Kotlin's default synchronized mode, so concurrent first reads compute it
 * once. It is not re-read if resources or locale change later.
 */
object WebUrlConstant {
    //网页亲密度等级
    const val INTIMATE_LEVEL = "/il/"
    //帮助中心页面
    val HELP_CENTER by lazy { CommonInit.instance.getContext().getString(R.string.help_center_url) }
    //邀请好友页面
    val INVITE_FRIEND by lazy { CommonInit.instance.getContext().getString(R.string.invite_friend_share_url) }

    //帮助与客服
    val HELP_SERVICE_DEBUG by lazy { CommonInit.instance.getContext().getString(R.string.help_service_url_debug) }
    /**
     * Both the debug and release help-service addresses always exist side by side; nothing here
     * chooses between them, so callers must pick one.
     */
    val HELP_SERVICE_RELEASE by lazy { CommonInit.instance.getContext().getString(R.string.help_service_url_release) }

    //防诈骗指南
    val ANTI_FRAUD by lazy { CommonInit.instance.getContext().getString(R.string.anti_fraud_url) }

    //大转盘
    const val BIG_PAN = "/ll/?nav=n"

    //等级
    const val LEVEL_PAGE = "/lv/?nav=n"
    //红包流水
    val RED_PACKET_FLOW by lazy { CommonInit.instance.getContext().getString(R.string.red_packet_flow_url) }

    //平台规范
    val PLATFORM_SPECIFICATION by lazy { CommonInit.instance.getContext().getString(R.string.platform_specification_url) }
    //家族规范
    val PLATFORM_FAMILY_SPECIFICATION by lazy { CommonInit.instance.getContext().getString(R.string.platform_family_specification_url) }
    //上麦教程地址
    val PLAY_MUSIC_GUIDE by lazy { CommonInit.instance.getContext().getString(R.string.play_music_guide_url) }

    //封印规则地址
    val SEAL_RULE by lazy { CommonInit.instance.getContext().getString(R.string.seal_rule_url) }

    //个人信息收集政策
    val PERSONAL_COLLECTION_INFO by lazy { CommonInit.instance.getContext().getString(R.string.personal_collection_info_url) }
    //第三方共享政策
    val THIRD_PARTY_INFORMATION_SHARING by lazy { CommonInit.instance.getContext().getString(R.string.third_party_information_sharing_url) }
    //隐私保护声明
    val PERSONAL_PROTECTION by lazy { CommonInit.instance.getContext().getString(R.string.personal_protection_url) }
    //举报页面地址
    val REPORT_SIMPLE_URL by lazy { CommonInit.instance.getContext().getString(R.string.report_simple_url) + AppHelper.appFlavor }
}
