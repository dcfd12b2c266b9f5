package com.veldalin.jiuliao.common.widgets.svgaView

import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * 一段 SVGA 动画连同要替换进去的图片与文字，交给 SVGAPlayerView 播放
 */
class SVGADrawable(videoItem: SVGAVideoEntity, dynamicItem: SVGADynamicEntity) :
    com.opensource.svgaplayer.SVGADrawable(videoItem, dynamicItem)
