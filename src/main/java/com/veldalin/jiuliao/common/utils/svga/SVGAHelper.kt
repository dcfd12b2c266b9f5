package com.veldalin.jiuliao.common.utils.svga

import com.opensource.svgaplayer.SVGAParser
import com.veldalin.jiuliao.common.init.CommonInit
import java.net.URL

object SVGAHelper {
    /**
     * 解析网络上的 svga 动画
     */
    fun startParse(url: String, completion: SVGAParser.ParseCompletion) {
        SVGAParser(CommonInit.getInstance().getContext()).decodeFromURL(URL(url), completion)
    }
}
