/*
 * A notice banner that shows how many red packet messages arrived and reveals its notice text by
 * widening from 50dp to 160dp, or by sliding in from the right edge when hidden. Five seconds
 * after that animation ends it shrinks back to 50dp. renderData starts the spreadOutAni, handler
 * delay and packUpAni chain. isDoing stays set through the whole chain to block overlapping runs,
 * and isClosedNow, set on detach, stops the chain at each step. Tapping the banner opens a dialog
 * fragment found through ARouter and reports a click event through a routed service.
 */
package com.veldalin.jiuliao.common.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.interfaces.routerservice.AppCommonService
import com.veldalin.jiuliao.common.suger.DefaultAnimatorListener
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.isVisible
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.ULog

import java.util.logging.Logger

class HomeRedPacketView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val logger = ULog.getLogger("HomeRedPacketView")

    private var isDoing = false
    private var isClosedNow: Boolean = false

    /**
     * Created on first use with the no-argument constructor, so it posts to the looper of the
     * thread that first touches it. It only carries the delayed pack-up, and its pending callbacks
     * are cleared on detach.
     */
    internal val myHandler by lazy {
        Handler()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_red_packet_notice, this)
        setBackgroundResource(R.mipmap.bg_red_packet_msg_notice)
        hide()
        onClickNew {
            val fragment = ARouter.getInstance().build("/message/RedPacketMsgListFragment").navigation() as? AppCompatDialogFragment
            // The view's context must be a FragmentActivity, or this cast throws when the banner
            // is tapped.
            val activity = context as FragmentActivity
            fragment?.show(activity.supportFragmentManager, "redDialog")
            val service = ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService
            service?.umengEvent("Home_Red_Packet_Click")
        }
    }


    /**
     * @params ani 是否播放张开收起动画 默认播放
     */
    fun renderData(redPacketCount: Int, ani: Boolean = true) {
        // A zero or negative count hides the banner and clears the guard, so the next positive
        // count can animate again.
        if (redPacketCount <= 0) {
            isDoing = false
            hide()
        } else {
            val packetCountStr = redPacketCount.toString()
            val totalString = "收到${packetCountStr}条红包消息！"
            val ssb = SpannableStringBuilder(totalString)
            // The prefix holds no digits, so the first match is the number itself. For a count of
            // 3 the span covers index 2 to 3.
            val colorIndexStart = totalString.indexOf(packetCountStr)
            val colorIndexEnd = colorIndexStart + packetCountStr.length
            val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0F46"))
            val absSpan = AbsoluteSizeSpan(dp2px(15))
            ssb.setSpan(colorSpan, colorIndexStart, colorIndexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(absSpan, colorIndexStart, colorIndexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_notice).text = ssb
            findViewById<TextView>(R.id.tv_msg_num).text = packetCountStr
            // While a spread or pack-up cycle is running, spreadOutAni returns early, so only the
            // texts above change.
            if (ani) {
                spreadOutAni()
            } else {
                /**
                 * 直接显示
                 */
                (layoutParams as ConstraintLayout.LayoutParams).width = dp2px(50)
                // Jumps straight to the collapsed end state of packUpAni: 50dp wide with the
                // notice text hidden. The parent must use ConstraintLayout params, or the cast
                // above throws.
                findViewById<TextView>(R.id.tv_notice).hide()
                requestLayout()
                if (!isVisible()) {
                    show()
                }
            }
        }

    }

    /**
     * 显示ttl数值
     */
    fun showTtlView(ttl:Long){
        findViewById<TextView>(R.id.tv_ttl).show()
        // For a ttl of 30 this shows "30s".
        findViewById<TextView>(R.id.tv_ttl).text = "${ttl}s"
    }

    /**
     * 隐藏ttl数值
     */
    fun hideTtlView(){
        findViewById<TextView>(R.id.tv_ttl).hide()
    }

    /**
     * Runs five seconds after the spread ends. It animates the width from 160dp down to 50dp over
     * PACK_UP_DURATION and writes each frame into the layout params. The guard is cleared only
     * when this ends, so a detached view stops here with the guard reset.
     */
    internal fun packUpAni() {
        if (isClosedNow) {
            isDoing = false
            return
        }
        val params = layoutParams as ConstraintLayout.LayoutParams
        val animator = ValueAnimator.ofInt(dp2px(160), dp2px(50)).apply {
            addUpdateListener {
                val width = it.animatedValue as Int
                params.width = width
                requestLayout()
            }
            addListener(object : DefaultAnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    isDoing = false
                    findViewById<TextView>(R.id.tv_notice).hide()
                }
            })
            duration = PACK_UP_DURATION
            start()
        }
    }


    private fun spreadOutAni() {
        // Blocks a second spread while one cycle, including the five-second wait and pack-up, is
        // still in progress.
        if (isDoing) {
            logger.info("正在动画中 不再执行动画")
            return
        }
        logger.info("spreadOutAni")
        val params = layoutParams as ConstraintLayout.LayoutParams
        val animator: ValueAnimator
        // A visible banner is assumed to be collapsed at 50dp and widens in place. A hidden one is
        // set to full width first, then slides in from a translationX equal to the screen width.
        if (isVisible()) {
            animator = ValueAnimator.ofInt(dp2px(50), dp2px(160)).apply {
                addUpdateListener {
                    val width = it.animatedValue as Int
                    params.width = width
                    requestLayout()
                }
            }
        } else {
            params.width = dp2px(160)
            requestLayout()
            animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, ScreenUtils.getScreenWidthFloat(), 0F)
        }
        animator.apply {
            duration = SPREAD_OUT_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Once detached, the pack-up is not scheduled and the guard is released.
                    if (isClosedNow) {
                        isDoing = false
                        return
                    }
                    myHandler.postDelayed({
                        packUpAni()
                    }, 5000L)
                }

                override fun onAnimationStart(animation: Animator) {
                    // The qualifier targets the banner, because plain this refers to the listener
                    // object here.
                    if (!this@HomeRedPacketView.isVisible()) {
                        this@HomeRedPacketView.show()
                    }
                    findViewById<TextView>(R.id.tv_notice).show()
                }
            })
            // Set before start() so that any renderData call arriving during the animation is
            // turned away.
            isDoing = true
            start()
        }
    }

    override fun onAttachedToWindow() {
        // Lets a re-attached banner animate again after a detach has marked it closed.
        isClosedNow = false
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        isClosedNow = true
        hide()
        // A null token removes every pending callback, including a scheduled packUpAni.
        myHandler.removeCallbacksAndMessages(null)
        isDoing = false
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Durations in milliseconds for the shrink and the spread animations.
         */
        const val PACK_UP_DURATION = 300L

        const val SPREAD_OUT_DURATION = 500L
    }
}
