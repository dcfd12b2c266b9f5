/*
 * Shows a banner for each user who enters a chat room, sliding it in from the right edge and out
 * to the left, one entry at a time. Entries wait in a synchronized list. checkAnimationBean takes
 * the head of that list and plays it, and the AnimatorSet's end listener calls checkAnimationBean
 * again, so the queue drains banner by banner. The isPlaying flag decides whether a new entry
 * starts at once or waits, and resetView, also run on detach, drops anything still pending.
 */
package com.veldalin.jiuliao.common.widgets.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.bean.beans.CRUserEnterBean
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.ULog

import java.util.Collections

/*
 *用户进入聊天室动画 View
 */
class ChatUserEnterAnimatorView : FrameLayout {
    val logger = ULog.getLogger("ChatUserEnterAnimatorView")

    /**
     * Pending entries in arrival order, where index 0 plays next; duplicates are kept and play
     * twice.
     */
    private val queueList = Collections.synchronizedList(mutableListOf<CRUserEnterBean>())
    /**
     * Set when an entry is taken and cleared when its AnimatorSet ends; new entries are queued
     * rather than started while it is true.
     */
    private var isPlaying: Boolean = false
    private var mAnimatorSet: AnimatorSet? = null
    private val screenWidth = ScreenUtils.getScreenWidthFloat()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_chat_room_user_enter, this)
    }


    fun playEnterAnimator(bean: CRUserEnterBean) {
        queueList.add(bean)
        logger.info("开始动画playEnterAnimator")
        if (!isPlaying && queueList.size > 0) {
            checkAnimationBean()

        }
    }

    /**
     * Plays the entry directly without queuing it, so an entry passed while a banner is showing is
     * dropped instead of waiting.
     */
    fun playEnterAnimator2(bean: CRUserEnterBean) {
        logger.info("开始动画playEnterAnimator")
        if (isPlaying) {
            return
        }
        playAnimator(bean)

    }


    private fun checkAnimationBean() {
        if (queueList.isNotEmpty()) {
            isPlaying = true
            // Takes the oldest entry. The flag is already set, so a call arriving meanwhile only
            // queues.
            queueList.removeAt(0).let {
                playAnimator(it)
            }

        }
    }


    /**
     * 播放进入直播间动画;
     */
    private fun playAnimator(bean: CRUserEnterBean) {

        findViewById<SimpleDraweeView>(R.id.sdv_user_header).loadImage(bean.headPic, 20F, 20F)
        findViewById<TextView>(R.id.tv_enter_content).text = bean.enterText
        // generate ObjectAnimator to play animation
        /* 进场动画*/
        val enterAnimator = ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.rl_user_enter), "translationX", screenWidth, 0f)
        enterAnimator.setDuration(1000)
        enterAnimator.interpolator = LinearInterpolator()
        /* 退场动画 */
        val outAnimator = ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.rl_user_enter), "translationX", 0f, -screenWidth)
        outAnimator.setDuration(600)
        // Each banner takes 1000 ms to slide in, rests 2000 ms, then takes 600 ms to slide out,
        // 3600 ms in total before the next queued entry begins.
        outAnimator.startDelay = 2000
        outAnimator.interpolator = LinearInterpolator()
        // 启动动画
        if (mAnimatorSet != null && mAnimatorSet!!.isRunning) {
            mAnimatorSet?.cancel()
        }
        mAnimatorSet = AnimatorSet()
        mAnimatorSet?.playSequentially(enterAnimator, outAnimator)
        mAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                this@ChatUserEnterAnimatorView.show()
                findViewById<RelativeLayout>(R.id.rl_user_enter).show()
                isPlaying = true
            }

            // Clears the flag and plays the next queued entry, if any.
            override fun onAnimationEnd(animation: Animator) {
                isPlaying = false
                checkAnimationBean()
            }
        })

        mAnimatorSet!!.start()
    }


    fun resetView() {
        this.hide()
        // Clearing comes before cancelling because a cancelled set also ends, and its end listener
        // would otherwise play the next queued entry.
        queueList.clear()
        mAnimatorSet?.cancel()
        isPlaying = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetView()
    }


}
