/*
 * Runs one lane of the group gift banner: it slides in, shows the sender and receiver avatars, a
 * count and a level-coloured Lottie background, bounces the count, then lingers and slides out.
 * The lane state in animViewSate goes from ENABLE to PLAYING to PLAY_PAUSING to PLAY_ENDING and
 * back to ENABLE. startPlaying enters the cycle, each finished count bounce calls checkNextPlay,
 * and endRunnable on endHandler calls endPlaying. Gifts with level above 0 are queued and fly
 * across centerLayout as small icons drawn from a reusable pool. The parent container and sibling
 * lane come from setOtherAnimationView, and handing work on after a pause or an exit depends on
 * them.
 */
package com.veldalin.jiuliao.common.widgets.live.groupeffects

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.bean.beans.SendGiftEvent
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.inVisible
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.setTFDinCdc2
import com.veldalin.jiuliao.common.suger.setTFFugazOne
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ULog
import com.veldalin.jiuliao.common.utils.svga.SVGAHelper
import com.veldalin.jiuliao.common.widgets.MagicTextView
import com.veldalin.jiuliao.common.widgets.live.simpleffects.GiftAnimationHelper
import com.veldalin.jiuliao.common.widgets.svgaView.SVGADrawable
import com.veldalin.jiuliao.common.widgets.svgaView.SVGAPlayerView
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import java.lang.ref.WeakReference
import java.util.LinkedList

import kotlin.random.Random

import org.jetbrains.anko.dip

/**
 * A lane that plays one sender's combo and asks its parent container, via weak references, which
 * gift to play next.
 */
class GroupGiftEffectsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * The container that holds pending gifts, asked through checkAndPick and haveHighlyGift; held
     * weakly so this view does not keep it reachable.
     */
    private var parentWeakView: WeakReference<GroupGiftEffectsContainerView>? = null

    /**
     *同层中另一个view 用于判断连送的找数逻辑
     */
    private var otherWeakView: WeakReference<GroupGiftEffectsView>? = null

    private val logger = ULog.getLogger("SimpleGiftEffectsView")
    /**
     * One lazily built instance, so removeCallbacks can cancel the exact end that postDelayed
     * scheduled.
     */
    private val endRunnable by lazy { Runnable { endPlaying() } }
    /**
     * Null in edit mode and after destroyResource; startPlaying and checkNextPlay return early on
     * null, so it also marks the view as still usable.
     */
    private var endHandler: Handler? = null
    /**
     * The Lottie asset last applied, so setEffectBg restarts the background only when the level
     * changes; endPlaying resets it so the next combo restarts even at the same level.
     */
    private var currentPlayAsset: String = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.view_group_effects, this)
        if (!isInEditMode) {
            // Handler() binds to the Looper of the thread that builds the view, and end callbacks
            // are posted there.
            endHandler = Handler()
            (findViewById<MagicTextView>(R.id.text_x)).setTFFugazOne()
            findViewById<MagicTextView>(R.id.giftCountText).setTFFugazOne()
        }
    }

    /**
     * [otherAnimationView] 是同层的另一个动画播放视图
     */
    fun setOtherAnimationView(otherAnimationView: GroupGiftEffectsView, parentView: GroupGiftEffectsContainerView) {
        this.otherWeakView = WeakReference(otherAnimationView)
        this.parentWeakView = WeakReference(parentView)

        // lastGift gets a new SendGiftEvent with userId -100 instead of null, so isCanPlay and
        // isPlaySame compare keys against that event.
        lastGift = SendGiftEvent(userId = -100)
    }

    /**
     * 是否可以播放
     */
    fun isCanPlay(newGift: SendGiftEvent): Boolean {
        // An idle lane accepts any gift; a playing or pausing lane accepts only a gift whose user
        // order key equals lastGift's, continuing the same combo; an ending lane refuses all
        // gifts.
        return when (animViewSate) {
            STATE_ENABLE -> true
            STATE_PLAYING, STATE_PLAY_PAUSING -> GroupGiftEffectsContainerView.getUserOrderKey(newGift) == GroupGiftEffectsContainerView.getUserOrderKey(lastGift)
            STATE_PLAY_ENDING -> false
            else -> false
        }
    }

    /**
     * 是否是同一组播放
     */
    fun isPlaySame(newGift: SendGiftEvent): Boolean {
        // Compares only the user order keys and ignores the lane state, unlike isCanPlay.
        return GroupGiftEffectsContainerView.getUserOrderKey(newGift) == GroupGiftEffectsContainerView.getUserOrderKey(lastGift)
    }

    /**
     * The gift on screen; replaceAndRefreshView sets it, endPlaying nulls it, and setEffectBg
     * reads its level.
     */
    private var lastGift: SendGiftEvent? = null

    /**
     * FIFO of gifts with level above 0 waiting for their flying icon; playGiftEffects drains it
     * and resetGiftEffect clears it when the lane exits.
     */
    private val queueEffects = LinkedList<SendGiftEvent>()

    /**
     * [animViewSate] 当前view 状态
     */
    private var animViewSate = STATE_ENABLE

    /**
     * True only while an icon's 200 ms fade-in runs, so queued icons start about 200 ms apart
     * rather than one full flight apart.
     */
    private var isGiftEffectPlay = false
    fun startPlaying(newGift: SendGiftEvent) {
        logger.info("startPlaying $newGift animViewSate=$animViewSate")
        // The view has been destroyed or is in edit mode, so nothing is played.
        if (endHandler == null) {
            return
        }
        //大于0等级说明是特效礼物了
        if (newGift.level > 0) {
            queueEffects.add(newGift)
        }
        when (animViewSate) {
            // A count bounce is already running and its end will call checkNextPlay, so only the
            // data and the icon queue are refreshed here.
            STATE_PLAYING -> {
                replaceAndRefreshView(newGift)
                playLuckyShow(newGift)
                playGiftEffects()
            }
            // The lane was lingering: the pending end is cancelled and a new bounce starts, whose
            // end calls checkNextPlay again.
            STATE_PLAY_PAUSING -> {
                animViewSate = STATE_PLAYING
                endHandler?.removeCallbacks(endRunnable)
                replaceAndRefreshView(newGift)
                playLuckyShow(newGift)
                startScaleCounting()
            }
            else -> {
                replaceAndRefreshView(newGift)
                visibility = View.VISIBLE
                animViewSate = STATE_PLAYING

                val inAnim = GiftAnimationHelper.createFlyFromLtoR(this, -width.toFloat(), 0f, SEND_GIFT_SHOW_DURATION)
                inAnim.addListener(
                    object : AnimatorListenerAdapter() {
                        // A cancelled slide-in is routed to the end handler, so counting still
                        // starts and the lane is not left stuck in PLAYING.
                        override fun onAnimationCancel(animation: Animator) {
                            onAnimationEnd(animation)
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            playLuckyShow(newGift)
                            startScaleCounting()
                        }
                    })
                inAnim.start()
            }
        }
    }

    /**
     * lastGift is set first because setEffectBg reads its level. Levels outside 1 to 5 keep the
     * previous text colours. The suffix !160 is appended to both avatar URLs before loading at 36
     * by 36.
     */
    private fun replaceAndRefreshView(newGift: SendGiftEvent) {
        this.lastGift = newGift

        setEffectBg()
        findViewById<MagicTextView>(R.id.giftCountText).text = "${lastGift!!.times} "

        val sender = findViewById<SimpleDraweeView>(R.id.sdv_sender)
        sender.loadImage("${newGift.headPic}!160", 36f, 36f)
        val receiver = findViewById<SimpleDraweeView>(R.id.sdv_receiver)
        receiver.loadImage("${newGift.toHeadPic}!160", 36f, 36f)
        when (newGift.level) {
            1 -> setTextColor(R.color.simple_gift_font_01, R.color.simple_gift_font_stroke_01)
            2 -> setTextColor(R.color.simple_gift_font_02, R.color.simple_gift_font_stroke_02)
            3 -> setTextColor(R.color.simple_gift_font_03, R.color.simple_gift_font_stroke_03)
            4 -> setTextColor(R.color.simple_gift_font_04, R.color.simple_gift_font_stroke_04)
            5 -> setTextColor(R.color.simple_gift_font_05, R.color.simple_gift_font_stroke_05)
        }

    }

    /**
     * text_x and the count text get the same fill and stroke, both resolved from colour resources.
     */
    fun setTextColor(textColor: Int, strokeColor: Int) {
        val textX = findViewById<MagicTextView>(R.id.text_x)
        textX.setStrokeColor(ContextCompat.getColor(context, strokeColor))
        textX.setTextColor(ContextCompat.getColor(context, textColor))

        val giftCountText = findViewById<MagicTextView>(R.id.giftCountText)
        giftCountText.setStrokeColor(ContextCompat.getColor(context, strokeColor))
        giftCountText.setTextColor(ContextCompat.getColor(context, textColor))
    }

    /**
     * Shows the count and bounces it; when the bounce ends or is cancelled, checkNextPlay decides
     * whether to continue or to linger. It also starts the icon queue.
     */
    fun startScaleCounting() {
        val magicTextView = findViewById<MagicTextView>(R.id.giftCountText)
        magicTextView.show()
        val buyNumAnim = GiftAnimationHelper.scaleGiftNumNew(findViewById(R.id.giftCountText))
        buyNumAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                onAnimationEnd(animation)
            }

            override fun onAnimationEnd(animation: Animator) {
                //这里进行下一次的检查 有就播放 没有就开始停留
                checkNextPlay()
            }
        })
        buyNumAnim.start()
        playGiftEffects()
    }

    /**
     * Levels 1 to 5 map to their Lottie asset. Example: two level-3 gifts in a row load and play
     * the asset once; a level-4 gift after them loads the new one. Other levels match no asset, so
     * nothing is loaded.
     */
    private fun setEffectBg() {
        val effectRes = when (lastGift?.level) {
            1 -> "json/ani_gift_effect_1.json"
            2 -> "json/ani_gift_effect_2.json"
            3 -> "json/ani_gift_effect_3.json"
            4 -> "json/ani_gift_effect_4.json"
            5 -> "json/ani_gift_effect_5.json"
            else -> ""
        }

        if (effectRes.isNotEmpty() && currentPlayAsset != effectRes) {
            findViewById<LottieAnimationView>(R.id.send_gift_bg).setAnimation(effectRes)
            findViewById<LottieAnimationView>(R.id.send_gift_bg)?.playAnimation()
        }
        currentPlayAsset = effectRes
    }

    /**
     * Runs only when luckBeans is above 0. luckAnima "T" selects the SVGA tip with the amount
     * drawn into it; any other value shows the small text tip.
     */
    private fun playLuckyShow(newGift: SendGiftEvent) {
        newGift.run {
            if (luckBeans > 0) {
                if (luckAnima == "T") {
                    startPlayLuckySvga(findViewById(R.id.lucky_big_tips), "svga/lucky_tip.svga", luckBeans.toString())
                } else {
                    //此处显示
                    startPlayLuckyView(luckBeans.toString())
                }
            }
        }
    }

    //检测下一波
    fun checkNextPlay() {
        // Also reached from a bounce that ends after destroyResource; returning here posts no
        // further end.
        if (endHandler == null) {
            logger.info("说明view被销毁了")
            return
        }
        // Set before asking the parent, so any gift startPlaying receives during checkAndPick
        // takes the PLAY_PAUSING branch.
        animViewSate = STATE_PLAY_PAUSING

        //看看连送秒数有无 如果有 跳过 更新数据
        val aimObjInfo =
            parentWeakView?.get()?.checkAndPick(this, otherWeakView?.get())

        // A non-null result means the parent found a gift to play, so no end is scheduled.
        if (aimObjInfo != null) {
            logger.info("存在相同的礼物")
            return
        } else {
            // Clears an earlier pending end so that only one end is ever queued.
            endHandler?.removeCallbacks(endRunnable)
            // When haveHighlyGift is true the lane lingers briefly: 500 ms, or 1000 ms when
            // lastGift had a lucky award, so the tip can be seen.
            if (parentWeakView?.get()?.haveHighlyGift(lastGift, otherWeakView?.get()) == true) {
                var stopDuration = 500L
                //有幸运奖 这里拉长一些时间 让观众看看全貌

                lastGift?.run {
                    if (luckBeans > 0) {
                        stopDuration = SEND_GIFT_PAUSE_DURATION_LUCKY_MIN
                        endHandler?.postDelayed(endRunnable, stopDuration)
                        return
                    }
                }

                endHandler?.postDelayed(endRunnable, stopDuration)
            } else {
                // Otherwise the linger is the level time minus 1000: levels 3 to 5 give 3000 -
                // 1000 = 2000 ms, and all other levels give 2000 - 1000 = 1000 ms.
                var toastDuration = when (lastGift?.level) {
                    3,
                    4,
                    5 -> 3000L
                    else -> 2000L
                }

                toastDuration -= 1000

                endHandler?.postDelayed(endRunnable, toastDuration)
            }
        }
    }

    /**
     * 播放礼物效果
     */
    private fun playGiftEffects() {
        logger.info("playGiftEffects 剩余的礼物：${queueEffects.size}")
        // Each fade-in end calls this again, so the queue drains one gift at a time.
        if (isGiftEffectPlay) {
            //如果动画正在进行，就不要添加新的任务了，因为你也看不到
            return
        }
        if (queueEffects.isEmpty()) {
            return
        }
        // poll takes the head, which is the oldest queued gift, and its icon is loaded at 40 by 32
        // into a free or new pool view.
        queueEffects.poll()?.also { event ->
            logger.info("剩余的礼物：${queueEffects.size}")

            //检查是否有闲置的view
            val giftView = pickAGiftView()
            giftView.loadImage(event.giftPic, 40f, 32f)
            //缩放
            val scaleX = ObjectAnimator.ofFloat(giftView, SCALE_X, 0f, 1f).apply {
                duration = 340L
            }
            val scaleY = ObjectAnimator.ofFloat(giftView, SCALE_Y, 0f, 1f).apply {
                duration = 340L
            }
            //alpha
            val alpha = ObjectAnimator.ofFloat(giftView, ALPHA, 0f, 1f).apply {
                duration = 200L
            }
            //旋转角
            val randDegree = Random.nextInt(-15, 15)
            val rotationAnim = ObjectAnimator.ofFloat(giftView, ROTATION, 0f, randDegree.toFloat()).apply {
                duration = 180L
            }
            // Start marks the view busy with play_tag_key so pickAGiftView skips it. End, or
            // cancel, frees the queue flag and recurses to launch the next gift.
            alpha.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    giftView.show()
                    isGiftEffectPlay = true
                    //标记为正在被播放动画，不允许抢占回收
                    giftView.setTag(R.id.play_tag_key, true)
                }

                override fun onAnimationCancel(animation: Animator) {
                    onAnimationEnd(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    isGiftEffectPlay = false
                    playGiftEffects()
                }
            })
            val zoomIn = AnimatorSet()
            zoomIn.playTogether(
                scaleX,
                scaleY,
                alpha,
                rotationAnim
            )
            val centerLayout = findViewById<RelativeLayout>(R.id.centerLayout)
            // A width of 0 means centerLayout has not been laid out yet, so the flight falls back
            // to 222 dp.
            val destX = if (centerLayout.width > 0) {
                centerLayout.width
            } else {
                dp2px(222)
            }
            // Flight time in ms, which also sets when the icon fades out.
            val animationTime = when(event.level){
                1,
                2 -> 2000L
                3,
                4,
                5 -> 3000L
                else -> 2000L
            }
            //平移
            val translationX = ObjectAnimator.ofFloat(giftView, TRANSLATION_X, 0f, destX.toFloat()).apply {
                duration = animationTime
            }
            // 平移结束后释放该礼物视图，供下次复用
            translationX.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    onAnimationEnd(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    giftView.hide()
                    giftView.setTag(R.id.play_tag_key, false)
                }
            })

            //上下移动
            val randY = Random.nextInt(dp2px(5), dp2px(9))

            val animY = if (!Random.nextBoolean()) {
                -randY
            } else {
                randY
            }
            val translationY =
                ObjectAnimator.ofFloat(giftView, TRANSLATION_Y, 0f, -animY.toFloat(), 0f, animY.toFloat(), 0f)
                    .apply {
                        this.duration = 1500
                        repeatMode = ObjectAnimator.RESTART
                        repeatCount = ObjectAnimator.INFINITE
                    }

            val alphaOut = ObjectAnimator.ofFloat(giftView, ALPHA, 1f, 0f)
            // Fade starts at 3000 - 1250 = 1750 ms for long flights or 2000 - 850 = 1150 ms for
            // short ones, and lasts 300 ms. The icon is gone at 2050 or 1450 ms, before the flight
            // ends.
            if(animationTime == 3000L){
                alphaOut.startDelay = animationTime - 1250L
            }else{
                alphaOut.startDelay = animationTime - 850L
            }

            alphaOut.duration = 300L

            val allSet = AnimatorSet()
            allSet.playTogether(translationX, translationY, alphaOut)

            val uniteSet = AnimatorSet()
            uniteSet.playTogether(zoomIn, allSet)
            // The endless bob keeps uniteSet running after the flight ends, so the flight's end
            // cancels the whole set.
            translationX.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    uniteSet.cancel()
                }
            })

            uniteSet.start()
        }
    }

    /**
     * Hides every icon in centerLayout, including ones still flying.
     */
    private fun hideAllGiftView() {
        findViewById<RelativeLayout>(R.id.centerLayout).children.forEach {
            it.hide()
        }
    }

    /**
     * Returns the first centerLayout child not tagged busy, cast to SimpleDraweeView. If every
     * child is busy, it adds a new 40 by 32 dp view centred vertically, so the pool grows to the
     * largest number of icons flying at once.
     */
    private fun pickAGiftView(): SimpleDraweeView {
        var canPickView: SimpleDraweeView? = null
        val centerLayout = findViewById<RelativeLayout>(R.id.centerLayout)
        for (view in centerLayout.children) {
            val tag = view.getTag(R.id.play_tag_key)
            if (tag == true) {
                //正在使用
                continue
            }
            canPickView = view as SimpleDraweeView
            break
        }

        if (canPickView == null) {
            logger.info("没有闲置 直接创建")
            //创建一个
            canPickView = SimpleDraweeView(context)
            centerLayout.addView(canPickView, RelativeLayout.LayoutParams(dp2px(40), dp2px(32)).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
            })
        } else {
            logger.info("有闲置的使用 ${canPickView.hashCode()}")
        }
        return canPickView
    }


    /**
     * 结束播放
     */
    fun endPlaying() {
        // ENDING makes isCanPlay refuse gifts during the 300 ms exit. Clearing lastGift stops
        // later key matches against the finished combo.
        animViewSate = STATE_PLAY_ENDING

        lastGift = null
        val outAnim = GiftAnimationHelper.createFadeAnimator(this, 0f, -width.toFloat(), 300L)
        outAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                onAnimationEnd(animation)
            }

            override fun onAnimationEnd(animation: Animator) {
                // Drops queued icons and hides flying ones, so nothing from this combo carries
                // into the next.
                resetGiftEffect()
                visibility = View.GONE

                findViewById<LinearLayout>(R.id.lucky_small_tips).hide()
                findViewById<SVGAPlayerView>(R.id.lucky_big_tips).hide()
                findViewById<MagicTextView>(R.id.giftCountText).inVisible()

                if (findViewById<LottieAnimationView>(R.id.send_gift_bg)?.isAnimating == true) {
                    // Stopping the background and setting progress to 0 makes the next combo start
                    // it from the first frame.
                    findViewById<LottieAnimationView>(R.id.send_gift_bg)?.cancelAnimation()
                }

                //移动出去之后 重置动画
                findViewById<LottieAnimationView>(R.id.send_gift_bg)?.progress = 0f
                currentPlayAsset = ""

                // Back to ENABLE before asking the parent, so a pending gift can claim this lane
                // right away.
                animViewSate = STATE_ENABLE
                //检查一遍队列是否需要的消息
                val aimObjInfo =
                    parentWeakView?.get()?.checkAndPick(
                        this@GroupGiftEffectsView,
                        otherWeakView?.get()
                    )

                if (aimObjInfo == null) {
                    logger.info("队列中没有合适消息了 不再执行")
                }else{
                    logger.info("队列中找到合适消息继续执行：$aimObjInfo")
                }
            }
        })
        outAnim.start()
    }

    /**
     * 重置礼物特效的状态
     */
    private fun resetGiftEffect() {
        // The busy flag is cleared too, because cancelling no fade-in here leaves nothing else to
        // reset it.
        hideAllGiftView()
        isGiftEffectPlay = false

        queueEffects.clear()
    }


    /**
     * Hides the SVGA tip and shows the amount as text. Re-posting the hide after removing the old
     * one means repeated awards each get a full 800 ms.
     */
    private fun startPlayLuckyView(message: String) {
        findViewById<SVGAPlayerView>(R.id.lucky_big_tips).hide()
        findViewById<LinearLayout>(R.id.lucky_small_tips).show()
        findViewById<TextView>(R.id.lucky_tips_award).setTFDinCdc2()
        findViewById<TextView>(R.id.lucky_tips_award).text = message

        hideHandler.removeCallbacks(hideRunnable)
        hideHandler.postDelayed(hideRunnable, LUCKY_AWARD_SMALL_SHOW)
    }

    /**
     * The player is shown at once but draws only after the asynchronous parse completes. A parse
     * error is only logged.
     */
    private fun startPlayLuckySvga(svgaPlayer: SVGAPlayerView, url: String?, message: String) {
        if (url == null) {
            return
        }
        findViewById<LinearLayout>(R.id.lucky_small_tips).hide()
        val completion = object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val svgaDrawable =
                    SVGADrawable(videoItem, requestDynamicItem(message))
                svgaPlayer.setImageDrawable(svgaDrawable)
                svgaPlayer.startAnimation()
            }

            override fun onError() {

                logger.info("onError")
            }
        }
        svgaPlayer.show()
        SVGAHelper.startParse(url, completion)
    }

    /**
     * Draws the amount in white 9 dp DIN text into the SVGA image slot with key img_28.
     */
    private fun requestDynamicItem(message: String): SVGADynamicEntity {
        val dynamicItem = SVGADynamicEntity()
        val textPaint = TextPaint()
        textPaint.color = Color.WHITE
        textPaint.typeface = Typeface.createFromAsset(context.assets, "font/din_condensedc_2.ttf")
        textPaint.textSize = context.dip(9).toFloat()
        dynamicItem.setDynamicText(message, textPaint, "img_28")

        return dynamicItem
    }


    /**
     * Used by resetView and destroyResource, so lastGift is left non-null there, unlike after
     * endPlaying.
     */
    private fun resetLastGiftObj() {
        lastGift = SendGiftEvent(userId = -100)
    }

    /**
     * Created on first use and bound to the Looper of that thread.
     */
    private val hideHandler by lazy { Handler() }
    private val hideRunnable by lazy { Runnable { findViewById<LinearLayout>(R.id.lucky_small_tips).hide() } }

    /**
     * 重置
     */
    fun resetView() {
        resetLastGiftObj()
        animViewSate = STATE_ENABLE
        endHandler?.removeCallbacks(endRunnable)
        hideHandler.removeCallbacks(hideRunnable)
        isGiftEffectPlay = false

        hide()
    }

    /**
     * 销毁
     */
    fun destroyResource() {
        // Setting endHandler to null turns startPlaying and checkNextPlay into no-ops, and both
        // handlers drop every pending callback.
        resetLastGiftObj()
        otherWeakView?.clear()
        endHandler?.removeCallbacks(endRunnable)
        endHandler?.removeCallbacksAndMessages(null)
        endHandler = null

        hideHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * Durations are in milliseconds.
         */
        private const val SEND_GIFT_SHOW_DURATION = 300L
        private const val SEND_GIFT_SCALE_DURATION = 600L
        private const val SEND_GIFT_PAUSE_DURATION_MAX = 2000L
        private const val SEND_GIFT_PAUSE_DURATION_LUCKY_MIN = 1000L
        private const val SEND_GIFT_PAUSE_DURATION_MIN = 500L

        private const val LUCKY_AWARD_SMALL_SHOW = 800L


        /**
         * Lane states stored in animViewSate and compared in isCanPlay and startPlaying.
         */
        private const val STATE_ENABLE = 0 //可使用
        private const val STATE_PLAYING = 1  //正在播放

        private const val STATE_PLAY_PAUSING = 2 //停留

        private const val STATE_PLAY_ENDING = 3  //正在结束


        val LIANSONG_WEBP_URL = "https://cdn.app.example/room/stream/liansong"
        val SHENGJI_WEBP_URL = "https://cdn.app.example/room/stream/shengji"
    }
}
