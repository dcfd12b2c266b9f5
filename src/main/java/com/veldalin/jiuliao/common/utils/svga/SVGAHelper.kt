/*
 * Loads SVGA animations from a URL: startParse decodes a remote file with an SVGAParser created on
 * the app context. loadDynamic passes the parsed animation to a player view as an SVGADrawable
 * with an empty dynamic entity, then starts it.
 */
package com.veldalin.jiuliao.common.utils.svga

import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.veldalin.jiuliao.common.bean.beans.SvgaInfo
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.widgets.svgaView.SVGADrawable
import com.veldalin.jiuliao.common.widgets.svgaView.SVGAPlayerView
import java.net.URL

object SVGAHelper {
    /**
     * 解析网络上的 svga 动画
     */
    fun startParse(url: String, completion: SVGAParser.ParseCompletion) {
        // URL(url) throws MalformedURLException for an unparsable address before any download
        // starts.
        SVGAParser(CommonInit.getInstance().getContext()).decodeFromURL(URL(url), completion)
    }

    /**
     * 解析 info.svgUrl 的动画并在 view 上播放；地址为空或解析失败时 view 不变
     */
    fun loadDynamic(view: SVGAPlayerView, info: SvgaInfo) {
        // An empty address skips parsing altogether.
        if (info.svgUrl.isEmpty()) {
            return
        }
        startParse(info.svgUrl, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                view.setImageDrawable(SVGADrawable(videoItem, SVGADynamicEntity()))
                view.startAnimation()
            }

            // Errors are ignored on purpose, so the view keeps whatever it showed before.
            override fun onError() {
            }
        })
    }
}
