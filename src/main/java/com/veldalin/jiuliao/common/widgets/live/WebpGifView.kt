/*
 * Loads an image URL through a Fresco controller and reports its lifecycle to the current
 * GiftViewPlayCallBack. A start is reported each time the final image is set. An end is reported
 * only when loops is above 0, either at once for a static image or from an Animatable2 callback
 * for an animation. Failures and controller releases are forwarded as error and release. resetView
 * stops the animation, drops the callback and clears the controller.
 */
package com.veldalin.jiuliao.common.widgets.live

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

/**
 * 播放 webp/gif 动图，把开始、结束、出错、释放告诉 GiftViewPlayCallBack。
 * loops 为 0 时一直循环；大于 0 时播完即结束（静态图在显示出来时就算播完）。
 */
class WebpGifView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SimpleDraweeView(context, attrs) {

    interface GiftViewPlayCallBack {
        fun onStart()

        fun onEnd()

        fun onError()

        fun onRelease()
    }

    /**
     * Read when each event fires, so replacing it redirects events from a load already in
     * progress.
     */
    private var mCallBack: GiftViewPlayCallBack? = null

    fun setCallBack(callBack: GiftViewPlayCallBack?) {
        mCallBack = callBack
    }

    fun setURI(url: String, loops: Int) {
        play(url, loops)
    }

    /**
     * 同 setURI，但先把这张图移出内存缓存，同一张动图再次播放时从第一帧开始
     */
    fun setURISpecial(url: String, loops: Int) {
        // Evicts the decoded image from the memory cache only, so the next play must decode it
        // again.
        Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(url))
        play(url, loops)
    }

    /**
     * 停止当前动图并清掉它，之后的回调不再通知旧的 callBack
     */
    fun resetView() {
        controller?.animatable?.stop()
        mCallBack = null
        controller = null
    }

    private fun play(url: String, loops: Int) {
        // Passing the old controller lets Fresco reuse it for this view.
        controller = Fresco.newDraweeControllerBuilder()
            .setUri(url)
            .setOldController(controller)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
                    // Fires for static images too, and fires before animation starts.
                    mCallBack?.onStart()
                    if (animatable == null) {
                        // loops only decides whether onEnd is reported; the play count itself is
                        // not set here.
                        if (loops > 0) mCallBack?.onEnd()
                        return
                    }
                    // Animatable2 exists only on API 23 and later, so on older devices onEnd is
                    // never reported for an animation.
                    if (loops > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && animatable is Animatable2) {
                        animatable.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable?) {
                                mCallBack?.onEnd()
                            }
                        })
                    }
                    // Nothing here enables auto-play, so the animation is started by hand.
                    animatable.start()
                }

                override fun onFailure(id: String, throwable: Throwable?) {
                    mCallBack?.onError()
                }

                override fun onRelease(id: String) {
                    mCallBack?.onRelease()
                }
            })
            .build()
    }
}
