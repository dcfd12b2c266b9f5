/*
 * Serializable set of live-stream parameters: ids, preview, push address and SDK settings, plus
 * constants naming providers and link-mic modes.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * programId and streamId are nullable despite their defaults, so readers must still handle null.
 */
class GuardAgainst(
        //不同主播开播，id是不同的，否则客户端无法根据programId主动去关闭该主播的直播间

        var programId: Long? = 0L,
        //开播/关闭直播间专用 指定流ID

        var streamId: String? = "",
        //直播预览图

        var prePic: String = "",

        var pushUrl: String = "",
        //推流参数
        // 推流sdk供应商
        var sdkProvider: String = "",
        // 声网SDK callbackUrl==null
        var sdkParams: SdkParam? = null


) : Serializable {

    /**
     * Agora and Zego name SDK providers, and Single and Multi name link-mic modes.
     */
    companion object {
        const val Agora = "Agora"//声网
        const val Zego = "Zego"//即构
        const val Single = "Single"//单视频连麦
        const val Multi = "Multi"//多人连麦
    }
}
