/*
 * Shows a strip of two stacked message containers that flip upward through a queue of
 * HomeHeadLineMessageBean. pushMessage adds to the queue and, when idle, calls
 * setMarqueeMessageView, which prunes the queue, renders the current and next messages into the
 * two containers and advances currentIndex. A posted runnable alternates playAni1 and playAni2
 * every intervalDuration, and the end of each slide-in calls setMarqueeMessageView again to
 * prepare the next pair. show1 records which container is in view, and mRunning plus mVisible, set
 * from attach and visibility callbacks, decide whether the runnable stays scheduled.
 */
package com.veldalin.jiuliao.common.widgets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.bean.beans.HomeHeadLineMessageBean
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageInPx
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.ULog
import kotlinx.android.synthetic.main.view_home_flip_headline.view.*

import java.util.LinkedList

class HomeFlipHeadlineView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * 第一个View是否显示
     */
    private var show1: Boolean = false
    /**
     * 是否正在轮播
     */
    private var playing: Boolean = false

    private val logger = ULog.getLogger(this::class.java.simpleName)

    init {
        View.inflate(context, R.layout.view_home_flip_headline, this)
        // Both containers call the same openTouch, so a click does the same thing whichever
        // message is in view.
        message_container1.onClickNew {
            logger.info("click message_container1")
            openTouch()
        }
        message_container2.onClickNew {
            logger.info("click message_container2")
            openTouch()
        }
    }

    /**
     * 是否显示点击箭头
     */
    var showArrow: Boolean? = null

    // When the context is a FragmentActivity, the routed dialog is shown; if the route yields null
    // or no AppCompatDialogFragment, nothing happens. Otherwise it falls back to the touch of the
    // template in dst_line_01, only when tplBean and its textTouch are both non-null.
    private fun openTouch() {
        val fragment: AppCompatDialogFragment? =
                ARouter.getInstance().build("/core/fragment/HeadLineMsgListFragment").navigation() as? AppCompatDialogFragment
        val fragmentActivity = context as? FragmentActivity

        if (fragmentActivity != null) {
            fragment?.show(fragmentActivity.supportFragmentManager, "HeadLineMsgListFragment")
        } else {
            dst_line_01.tplBean?.also {
                it.textTouch?.also { touch ->
                    AppHelper.openTouch(touch, it.touchValue, null, false, "Headline")
                }
            }
        }
    }


    interface FlipListener {


        /**
         * Receives the message at currentIndex before each render; it is null when the queue is
         * empty or currentIndex is past the end after pruning.
         */
        fun flip(tpl: HomeHeadLineMessageBean?)
    }

    /**
     * 动画时间
     */
    var aniDuration: Long = 600
    // Delay in milliseconds before the first flip once running and visible, and between later runs
    // of mFlipRunnable.
    var intervalDuration: Long = 3000
    // Trimming starts when the queue is larger than this plus the number of inserted messages.
    var minCount = 5

    var flipListener: FlipListener? = null

    // Queue index of the message to render as current; wrapped to 0 once it reaches the queue
    // size.
    private var currentIndex = 0

    private val queueGiftEffects = LinkedList<HomeHeadLineMessageBean>()

    // An inserted message goes right after the current one: with currentIndex 2 and five queued,
    // it lands at index 3; if currentIndex + 1 exceeds the size after pruning, it is appended.
    // Only an idle view restarts the cycle, so animations are not started twice.
    fun pushMessage(messageBean: HomeHeadLineMessageBean) {
        if (messageBean.insert) {
            val index = currentIndex + 1
            if (index <= queueGiftEffects.size) {
                queueGiftEffects.add(index, messageBean)
            } else {
                queueGiftEffects.add(messageBean)
            }
        } else {
            queueGiftEffects.add(messageBean)
        }
        if (!playing) {
            logger.info("停止中 开始播放")
            setMarqueeMessageView()
        } else {
            logger.info("正在播放中 不再重复执行")
        }
    }


    private fun setMarqueeMessageView() {
        playing = true
        var insetCount = 0

        // A message with expirationTime -1 never expires; any other is kept only while the current
        // time is before it. insetCount counts inserted messages before removal, so expired
        // inserted ones still raise the trim limit.
        queueGiftEffects.removeAll {
            if (it.insert) {
                insetCount++
            }
            if (it.expirationTime == -1L || System.currentTimeMillis() - it.expirationTime < 0) {
                return@removeAll false
            } else {
                return@removeAll true
            }
        }

        //队列过大 优先清空
        if (queueGiftEffects.size > minCount + insetCount) {
            // Example: minCount 5 with two inserted messages trims only above 7 entries. At most
            // one played, non-inserted message goes per pass, and the break stops iteration right
            // after the removal.
            for (m in queueGiftEffects) {
                if (m.played && !m.insert) {
                    queueGiftEffects.remove(m)
                    break
                }
            }
        }

        val nextShow1: Boolean = !show1

        // getOrNull gives null when pruning has left currentIndex past the end.
        val first = queueGiftEffects.getOrNull(currentIndex)

        val nextIndex = currentIndex + 1

        val nextSecond = queueGiftEffects.getOrNull(
            if (nextIndex >= queueGiftEffects.size) 0 else nextIndex
        )

        flipListener?.flip(first)

        // With an empty queue the view hides and playing is cleared, so the next pushMessage
        // restarts the cycle.
        when (queueGiftEffects.size) {
            0 -> {
                hide()
                playing = false
            }
            // With one message both containers get it, so a flip shows the same content again;
            // currentIndex goes 0 to 1 and wraps back to 0.
            1 -> {
                first?.also {
                    renderData1(it.tpl)
                    renderData2(it.tpl)
                }
                show()
                first?.played = true
                currentIndex++
                if (currentIndex >= queueGiftEffects.size) {
                    currentIndex = 0
                }
            }
            else -> {

                // show1 false means container 2 is in view and playAni1 slides container 1 in
                // next, so container 1 gets the upcoming message and container 2 the current one;
                // the other branch mirrors this.
                if (nextShow1) {
                    first?.also {
                        renderData2(it.tpl)
                    }
                    nextSecond?.also {
                        renderData1(it.tpl)
                    }
                } else {
                    first?.also {
                        renderData1(it.tpl)
                    }
                    nextSecond?.also {
                        renderData2(it.tpl)
                    }
                }

                show()
                first?.played = true
                currentIndex++
                if (currentIndex >= queueGiftEffects.size) {
                    currentIndex = 0
                }
            }
        }
    }

    // Images are loaded only when tpl.context is non-null, with the background sized to screen
    // width by 55dp in pixels; the text line renders either way.
    private fun renderData1(tpl: TplBean) {
        tpl.context?.also {
            sd_home_flip_bg_01.loadImageInPx(it.bgPicV2, ScreenUtils.getScreenWidth(), dp2px(55))
            sd_home_flip_header_01.loadImage(it.headPic, 35f, 35f)
        }
        dst_line_01.render(tpl)
    }

    private fun renderData2(tpl: TplBean) {
        tpl.context?.also {
            sd_home_flip_bg_02.loadImageInPx(it.bgPicV2, ScreenUtils.getScreenWidth(), dp2px(55))
            sd_home_flip_header_02.loadImage(it.headPic, 35f, 35f)
        }
        dst_line_02.render(tpl)
    }

    // Container 1 rises from one container height below to 0 while container 2 rises by the same
    // height out of view. Only the incoming animation's end re-renders, and both use aniDuration.
    private fun playAni1() {
        show1 = true
        val mTranslateAnim1 = ObjectAnimator.ofFloat(message_container1, View.TRANSLATION_Y, message_container1.height.toFloat(), 0f)
        mTranslateAnim1.duration = aniDuration

        val mTranslateAnim2 = ObjectAnimator.ofFloat(message_container2, View.TRANSLATION_Y, 0f, -message_container1.height.toFloat())
        mTranslateAnim2.duration = aniDuration
        mTranslateAnim1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                setMarqueeMessageView()
            }


            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        mTranslateAnim1.start()
        mTranslateAnim2.start()
    }

    // Mirror of playAni1: container 2 comes in and container 1 moves out.
    private fun playAni2() {
        show1 = false
        val mTranslateAnim1 = ObjectAnimator.ofFloat(message_container2, View.TRANSLATION_Y, message_container1.height.toFloat(), 0f)
        mTranslateAnim1.duration = aniDuration

        val mTranslateAnim2 = ObjectAnimator.ofFloat(message_container1, View.TRANSLATION_Y, 0f, -message_container1.height.toFloat())
        mTranslateAnim2.duration = aniDuration
        mTranslateAnim1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                setMarqueeMessageView()
            }


            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        mTranslateAnim1.start()
        mTranslateAnim2.start()
    }





    /** 记录允许改变*/
    private var mRunning = false
    private var mVisible = false

    // Picks the animation from show1, then reposts itself while mRunning, so flipping repeats
    // every intervalDuration until updateRunning removes it.
    private val mFlipRunnable = object : Runnable {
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

    // Removing before posting leaves one pending flip, so repeated visibility or attach events do
    // not stack runnables.
    private fun updateRunning() {
        if (mRunning && mVisible) {
            removeCallbacks(mFlipRunnable)
            postDelayed(mFlipRunnable, intervalDuration)
        } else {
            removeCallbacks(mFlipRunnable)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        mVisible = visibility == View.VISIBLE
        updateRunning()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mRunning = true
        updateRunning()
    }

    override fun onDetachedFromWindow() {
        // The flags are cleared before updateRunning so the pending flip is removed, and the
        // listener reference is dropped once detached.
        mVisible = false
        mRunning = false
        updateRunning()
        flipListener = null
        super.onDetachedFromWindow()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Running needs both the view and its window visible.
        mVisible = visibility == View.VISIBLE && windowVisibility == View.VISIBLE
        updateRunning()
    }


}
