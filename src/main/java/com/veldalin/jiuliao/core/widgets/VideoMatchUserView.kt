/*
 * Shows one matched friend's avatar, city and age, then plays a 4-second pop-in and pop-out
 * animation after an optional delay. startSetDataAndAni fills the views, gives a random offset and
 * builds a fresh AnimatorSet. The external listener hears only an end that was not cancelled.
 * stopAni, also run on detach, clears that listener, hides the view and cancels a running set.
 */
package com.veldalin.jiuliao.core.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.MatchFriend
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ULog
import com.veldalin.jiuliao.core.R
import kotlin.random.Random

/**
 * 视频匹配显示头像 view
 */
class VideoMatchUserView : FrameLayout {

    private val logger = ULog.getLogger("VideoMatchUserView")

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_video_match_user, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_video_match_user, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_video_match_user, this)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.view_video_match_user, this)
    }


    /**
     * Set only by startSetDataAndAni, and kept after stopAni.
     */
    var currentData: MatchFriend? = null
        private set

    private var aniSet: AnimatorSet? = null

    /**
     * Read when the set ends rather than when it starts, so clearing it before then silences the
     * callback.
     */
    var listener: Animator.AnimatorListener? = null//每个动画的监听

    //标识这个动画组件 要被关闭了
    var isClosedNow= false

    /**
     * 开始设置数据 并开始动画
     */
    fun startSetDataAndAni(data: MatchFriend, delay: Long = 0) {
        show()
        // Random.nextInt excludes the upper bound: if 20dp is 40px, each offset falls in -40..39.
        val maxSpace = dp2px(20)
        val minSpace = -maxSpace
        val randLeft = Random.nextInt(minSpace, maxSpace).toFloat()
        val randTop = Random.nextInt(minSpace, maxSpace).toFloat()
        translationX = randLeft
        translationY = randTop
        // Starts transparent so nothing shows during the start delay before the fade-in.
        alpha = 0f
        this.currentData = data
        val sdvHeader = findViewById<SimpleDraweeView>(R.id.sdv_header)
        sdvHeader.loadImage(data.headPic, 80f, 80f)
        findViewById<TextView>(R.id.tv_city).text = data.city
        findViewById<TextView>(R.id.tv_age).text = data.age
        //不管是否运行中，都取消
        aniSet?.cancel()

        /**
         * 总时长4s
         */
        val animatorIn = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)
        animatorIn.duration = 100
        val animatorX =
            ObjectAnimator.ofFloat(this, View.SCALE_X, 0f, 0.6f, 1f, 0.6f, 0f)
        // Five evenly spaced scale keyframes over 4000ms put full size at 2000ms and zero again at
        // 4000ms.
        animatorX.duration = 4000
        val animatorY =
            ObjectAnimator.ofFloat(this, View.SCALE_Y, 0f, 0.6f, 1f, 0.6f, 0f)
        animatorY.duration = 4000
        val animatorOut = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f)
        // The fade-out runs from 3900 to 4000ms, ending exactly with the scale animations.
        animatorOut.startDelay = 3900
        animatorOut.duration = 100
        aniSet = AnimatorSet()
        aniSet!!.playTogether(animatorIn, animatorX, animatorY, animatorOut)
        aniSet!!.addListener(object : AnimatorListenerAdapter() {
            // A new adapter is made per set, so this flag belongs to one run. AnimatorSet still
            // calls onAnimationEnd after a cancel, and the flag keeps that end from reaching the
            // listener.
            var cancelled = false//检测 中途是否被取消

            override fun onAnimationEnd(animation: Animator) {
                if (cancelled.not()) {
                    listener?.onAnimationEnd(animation)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }
        })
        // The delay holds back every child animator together.
        aniSet?.startDelay = delay
        aniSet?.start()
    }

    private fun removeListener() {
        aniSet?.let { set ->
            listener?.apply {
                set.removeListener(this)
            }
        }
        // Nulling this is what actually stops the adapter from forwarding the end.
        listener = null
    }

    override fun onDetachedFromWindow() {
        logger.info("onDetachedFromWindow")
        // Stopping first cancels the set, so it does not keep animating a detached view.
        stopAni()
        super.onDetachedFromWindow()
    }

    /**
     * 停止动画
     */
    fun stopAni() {
        isClosedNow = false
        removeListener()
        if (this.visibility == View.VISIBLE) {
            hide()
        }
        if (aniSet?.isRunning == true) {
            // This cancel sets the adapter's flag, so the external listener is not told.
            aniSet?.cancel()
        }
    }


}
