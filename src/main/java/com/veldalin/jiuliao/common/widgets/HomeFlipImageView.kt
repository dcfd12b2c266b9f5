/*
 * Cycles a list of image strings through two header images, sliding one container in from below
 * while the other leaves upward at a fixed interval. setData appends to a queue and, when idle,
 * setMarqueeMessageView loads the current and next entries into the two headers. A posted Runnable
 * alternates playAni1 and playAni2, and the end of each incoming slide calls setMarqueeMessageView
 * again to advance the index. The flags mRunning and mVisible are updated by the attach, detach
 * and visibility callbacks, and they decide whether that Runnable stays scheduled.
 */
package com.veldalin.jiuliao.common.widgets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.suger.inVisible
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ULog
import java.util.LinkedList

class HomeFlipImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val logger = ULog.getLogger("HomeFlipImageView")

    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_flip_image, this)
        findViewById<FrameLayout>(R.id.message_container1).onClickNew {
            //do nothing
        }
        findViewById<FrameLayout>(R.id.message_container2).onClickNew {
            //do nothing
        }

    }

    /**
     * Entries are only appended in this class and never removed, so currentIndex keeps its
     * position as later setData calls lengthen the list.
     */
    private val queueGiftEffects = LinkedList<String>()
    /**
     * This is true after playAni1 runs and false after playAni2 runs. The Runnable reads it to
     * alternate between them, and setMarqueeMessageView reads it to choose which header gets the
     * current entry.
     */
    private var show1 = false
    private var currentIndex = 0
    var minCount = 5
    /**间隔时长**/
    var intervalDuration = 3000L
    /**动画时长**/
    private var aniDuration = 600L
    /**
     * Only a call made while playing is false renders at once. Otherwise the new entries are just
     * added to the queue that the running cycle already reads.
     */
    fun setData(list: List<String>) {
        queueGiftEffects.addAll(list)
        if (!playing) {
            logger.info("停止中 开始播放")
            setMarqueeMessageView()
        } else {
            logger.info("正在播放中 不再重复执行")
        }
    }

    private var playing = false

    /**
     * With show1 false, the current entry goes to the second header and the next entry to the
     * first; otherwise the roles are reversed. Example with [a, b, c], index 0 and show1 false:
     * header 02 gets a, header 01 gets b, and the index becomes 1. After playAni1 sets show1, the
     * next call puts b in header 01 and c in header 02, and moves the index to 2.
     */
    private fun setMarqueeMessageView() {
        playing = true
        //当前显示的是不是第一个
        val currentIsFirst = !show1
        val currentData = queueGiftEffects.getOrNull(currentIndex)
        var nextIndex = currentIndex + 1
        if (nextIndex >= queueGiftEffects.size) {
            nextIndex = 0
        }
        val nextData = queueGiftEffects.getOrNull(nextIndex)
        // An empty queue hides the view and clears playing, so the next setData call renders
        // again. In this case the index is left unchanged.
        when (queueGiftEffects.size) {
            0 -> {
                inVisible()
                playing = false
                return
            }
            // With one entry, both headers show that entry, and the index below wraps from 1 back
            // to 0.
            1 -> {
                if (currentData != null) {
                    renderData1(currentData)
                    renderData2(currentData)
                }
            }
            else -> {
                if (currentIsFirst) {
                    if (currentData != null) {
                        renderData2(currentData)
                    }
                    if (nextData != null) {
                        renderData1(nextData)
                    }

                } else {
                    if (currentData != null) {
                        renderData1(currentData)
                    }

                    if (nextData != null) {
                        renderData2(nextData)
                    }
                }
            }
        }
        show()
        // Wraps to 0 past the last entry, so with three entries the index runs 0, 1, 2, 0.
        currentIndex += 1
        if (currentIndex >= queueGiftEffects.size) {
            currentIndex = 0
        }
    }

    private fun renderData1(data: String) {
        val sd01 = findViewById<SimpleDraweeView>(R.id.sd_header_01)
        sd01.loadImage(data, 60f, 60f)
    }

    private fun renderData2(data: String) {
        val sd02 = findViewById<SimpleDraweeView>(R.id.sd_header_02)
        sd02.loadImage(data, 60f, 60f)
    }

    /**
     * Slides the first container from its own height up to 0, while the second container moves
     * from 0 to minus the first container's height. Both animators use the first container's
     * height as the travel distance.
     */
    private fun playAni1() {
        show1 = true
        val valueAnimator1 =
            ObjectAnimator.ofFloat(
                findViewById<FrameLayout>(R.id.message_container1),
                View.TRANSLATION_Y,
                findViewById<FrameLayout>(R.id.message_container1).height.toFloat(),
                0f
            )
        valueAnimator1.duration = aniDuration
        val valueAnimator2 =
            ObjectAnimator.ofFloat(
                findViewById<FrameLayout>(R.id.message_container2),
                View.TRANSLATION_Y,
                0f,
                -findViewById<FrameLayout>(R.id.message_container1).height.toFloat()
            )
        valueAnimator2.duration = aniDuration
        // Only the incoming animator has a listener, so setMarqueeMessageView runs once per flip,
        // after the slide ends. With the default 600 ms duration and 3000 ms interval, this leaves
        // 2400 ms before the next flip.
        valueAnimator1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                setMarqueeMessageView()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationStart(animator: Animator) {

            }

        })
        valueAnimator1.start()
        valueAnimator2.start()

    }

    /**
     * Mirrors playAni1 with the containers swapped, and clears show1 so that the next run calls
     * playAni1.
     */
    private fun playAni2() {
        show1 = false
        val valueAnimator1 =
            ObjectAnimator.ofFloat(
                findViewById<FrameLayout>(R.id.message_container2),
                View.TRANSLATION_Y,
                findViewById<FrameLayout>(R.id.message_container1).height.toFloat(),
                0f
            )
        valueAnimator1.duration = aniDuration
        val valueAnimator2 =
            ObjectAnimator.ofFloat(
                findViewById<FrameLayout>(R.id.message_container1),
                View.TRANSLATION_Y,
                0f,
                -findViewById<FrameLayout>(R.id.message_container1).height.toFloat()
            )
        valueAnimator2.duration = aniDuration

        valueAnimator1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                setMarqueeMessageView()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationStart(animator: Animator) {

            }

        })

        valueAnimator1.start()
        valueAnimator2.start()

    }

    // 交互任务循环
    private val mFlipRunnable = object : Runnable {
        // Reposts itself on each run while mRunning is true. Visibility is not checked here,
        // because updateRunning removes the callback when the view stops being visible.
        override fun run() {
            if (mRunning) {
                if (show1) {
                    playAni2()
                } else {
                    playAni1()
                }
                postDelayed(this, intervalDuration)
            }
        }
    }

    // 更新动画状态
    private fun updateRunning() {
        if (mRunning && mVisible) {
            // Removing the callback before posting keeps a single pending flip, so repeated attach
            // or visibility events do not stack parallel loops.
            removeCallbacks(mFlipRunnable)
            postDelayed(mFlipRunnable, intervalDuration)
        } else {
            removeCallbacks(mFlipRunnable)
        }
    }

    // 是否运行
    private var mRunning = false
    private var mVisible = false

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Here mVisible depends only on the window's visibility, not on this view's own
        // visibility.
        mVisible = visibility == VISIBLE
        updateRunning()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mRunning = true
        updateRunning()
    }

    override fun onDetachedFromWindow() {
        // Both flags are cleared before super, so updateRunning drops the pending flip.
        mVisible = false
        mRunning = false
        updateRunning()
        super.onDetachedFromWindow()
    }

    override fun setVisibility(visibility: Int) {
        // Compared before super updates the visibility. Only a real change recomputes mVisible,
        // which needs both this view and its window to be visible.
        val changed = this.visibility != visibility
        super.setVisibility(visibility)
        if (changed) {
            mVisible = visibility == FrameLayout.VISIBLE && windowVisibility == VISIBLE
            updateRunning()
        }
    }
}
