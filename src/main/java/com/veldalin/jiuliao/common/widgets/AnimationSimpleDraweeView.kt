/*
 * A SimpleDraweeView subclass with no added behaviour; @JvmOverloads also generates a constructor
 * without attrs.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.util.AttributeSet

import com.facebook.drawee.view.SimpleDraweeView

class AnimationSimpleDraweeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SimpleDraweeView(context, attrs) {

}
