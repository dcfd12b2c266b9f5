package com.veldalin.jiuliao.common.widgets.svgaView

import android.content.Context
import android.util.AttributeSet
import com.opensource.svgaplayer.SVGAImageView

/**
 * 播放 SVGA 动画的 View：setImageDrawable 放入 SVGADrawable 后 startAnimation
 */
class SVGAPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SVGAImageView(context, attrs)
