/*
 * Waits for a dice animation to finish or fail. Then it marks the message's animation as started
 * and loads the static result image. Both paths end in the same state.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.interfaces.WebpAnimatorListener
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.RongMessageUtils

import io.rong.imlib.model.Message

class ShaiziAnimatorListener(private val msg: Message, private val view: SimpleDraweeView, private val resultPic: Int) : WebpAnimatorListener {
    override fun onStart() {}

    override fun onError() {
        // Error runs the same steps as end, so a failed playback still settles on the result
        // image.
        RongMessageUtils.setAnimationStarted(msg)
        ImageUtils.loadImageLocal(view, resultPic)
    }

    override fun onEnd() {
        RongMessageUtils.setAnimationStarted(msg)
        ImageUtils.loadImageLocal(view, resultPic)
    }

}
