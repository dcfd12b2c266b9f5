/*
 * Queues incoming gift events and hands them out to two child effect views. Each child is wired to
 * its sibling and to this container, and the two views are not given the same gift at once. Every
 * new event is enqueued and the queue is re-sorted. A Handler loop then offers a queued event to
 * view 1 and then to view 2 every 100 ms until the queue is empty. Reset and destroy clear the
 * queue, stop the loop and reset both children.
 */
package com.veldalin.jiuliao.common.widgets.live.groupeffects

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.bean.beans.SendGiftEvent
import com.veldalin.jiuliao.common.suger.sortList
import com.veldalin.jiuliao.common.utils.ULog
import java.util.LinkedList
import java.util.logging.Logger

/**
 * 多人房礼物动效管理
 */
class GroupGiftEffectsContainerView : RelativeLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_group_effects_container, this)
        if (!isInEditMode) {
            // Each child is handed its sibling and this container. The wiring is skipped in the
            // layout editor.
            findViewById<GroupGiftEffectsView>(R.id.giftAnimView1).setOtherAnimationView(findViewById<GroupGiftEffectsView>(R.id.giftAnimView2), this)
            findViewById<GroupGiftEffectsView>(R.id.giftAnimView2).setOtherAnimationView(findViewById<GroupGiftEffectsView>(R.id.giftAnimView1), this)
        }
    }

    private val logger = ULog.getLogger("EffectsContainerView")

    /**
     * Re-sorted after every insertion. checkAndPick scans it from the front, so the head is always
     * the first candidate.
     */
    internal val queueGiftEffects = LinkedList<SendGiftEvent>()

    companion object {
        const val MIN_DELAY = 100L

        // Falls back to "_" when the event or its generateId is null, so the key is never null.
        fun getUserOrderKey(sendGift: SendGiftEvent?) = sendGift?.generateId ?: "_"
    }

    /**
     * 是否已有排队的礼物。高级礼物会被队列中没有的特效 优先级播放
     */
    fun haveHighlyGift(lastGift: SendGiftEvent?, thatChild: GroupGiftEffectsView?): Boolean {
        if (lastGift == null || thatChild == null) {
            return false
        }
        // False on an empty queue, and never true when lastGift.isMyself is nonzero.
        return queueGiftEffects.any {
            // True when some queued gift is worth at least as many beans as lastGift and is not
            // what thatChild is playing.
            it.totalBeans >= lastGift.totalBeans && !thatChild.isPlaySame(it) && lastGift.isMyself == 0
        }
    }


    /**
     * 收到送礼通知
     */
    fun handleSendGiftNotification(newGift: SendGiftEvent) {
        logger.info("收到一条送礼通知 $newGift")
        //缓存库
        queueGiftEffects.offer(newGift)
        // Order: higher isMyself first, then higher totalBeans, then gifts already playing, then
        // older time first. Example: with left=100 and right=50 beans and equal isMyself, diff =
        // 50 - 100 = -50, so the 100-bean gift stays ahead.
        queueGiftEffects.sortList(object : Comparator<SendGiftEvent> {
            override fun compare(left: SendGiftEvent, right: SendGiftEvent): Int {
                //compare 大于0 right 在前面(高位)  小于0 left在前面(高位)
                var diff = right.isMyself - left.isMyself
                if (diff == 0)
                    diff = right.totalBeans - left.totalBeans
                //如果金额相同，在播的礼物排在前面
                if (diff == 0)
                    diff = isInPlay(right) - isInPlay(left)

                //最近的在后面
                if (diff == 0)
                    diff = (left.time - right.time).toInt()
                return diff
            }
        })
        //判断在播的礼物是否是相同礼物，如果播放的也是相同的，就快速完成
        if (findViewById<GroupGiftEffectsView>(R.id.giftAnimView1).isPlaySame(newGift)) {
            logger.info("giftAnimView1正在播 立即执行$newGift")
            checkAndPick(findViewById(R.id.giftAnimView1), findViewById(R.id.giftAnimView2))
        } else if (findViewById<GroupGiftEffectsView>(R.id.giftAnimView2).isPlaySame(newGift)) {
            logger.info("giftAnimView2正在播 立即执行$newGift")
            checkAndPick(findViewById(R.id.giftAnimView2), findViewById(R.id.giftAnimView1))
        }
        startTask()
    }

    //是否在播
    private fun isInPlay(e: SendGiftEvent) = if (findViewById<GroupGiftEffectsView>(R.id.giftAnimView1).isPlaySame(e) || findViewById<GroupGiftEffectsView>(R.id.giftAnimView2).isPlaySame(e)) {
        1
    } else {
        0
    }

    private fun startTask() {
        // While the loop is live it reposts itself, so a new post is only needed when idle.
        // Removing first keeps at most one runnable pending.
        if (!isTasking) {
            messageHandler.removeCallbacks(messageRunnable)
            messageHandler.postDelayed(messageRunnable, MIN_DELAY)
        }
    }

    private var isTasking = false

    /**
     * Created on first use. The no-argument constructor binds it to the Looper of the calling
     * thread.
     */
    private val messageHandler: Handler by lazy { Handler() }

    private val messageRunnable: Runnable by lazy {
        Runnable {
            // Marks the loop as live, so startTask leaves scheduling to the repost below.
            isTasking = true

            //先尝试view1的空闲，如果不空闲2开始判是否想同
            checkAndPick(findViewById<GroupGiftEffectsView>(R.id.giftAnimView1), findViewById<GroupGiftEffectsView>(R.id.giftAnimView2))

            //再              2的空闲，判是否相同
            checkAndPick(findViewById<GroupGiftEffectsView>(R.id.giftAnimView2), findViewById<GroupGiftEffectsView>(R.id.giftAnimView1))

            // Polling continues while anything is queued, even if neither view took an event this
            // tick. The flag clears only once the queue is empty.
            if (queueGiftEffects.isNotEmpty()) {
                messageHandler.postDelayed(messageRunnable, MIN_DELAY)
            } else {
                isTasking = false
            }
        }
    }

    /**
     * 返回非空 代表成功
     */
    fun checkAndPick(thisChild: GroupGiftEffectsView, thatChild: GroupGiftEffectsView?): SendGiftEvent? {
        //对面的view不存在的话，直接返回
        thatChild ?: return null

        //队列中没有需要展示的，直接返回
        if (queueGiftEffects.isEmpty()) {
            return null
        }
        //队列中找一个跟对面不一样静的礼物
        var newGift: SendGiftEvent? = null
        // Takes the first event in sort order that the other view is not already playing.
        for (idx in queueGiftEffects.indices) {
            if (!thatChild.isPlaySame(queueGiftEffects[idx])) {
                newGift = queueGiftEffects[idx]
                break
            }
        }

        //如果找到一个OK的,并且空闲，立即执行
        if (newGift != null && thisChild.isCanPlay(newGift)) {
            queueGiftEffects.remove(newGift)
            thisChild.startPlaying(newGift)
            return newGift
        } else {
            return null
        }
    }


    private fun clearQueueData() {
        queueGiftEffects.clear()
    }

    fun resetView() {
        clearQueueData()
        // Only the polling runnable is removed here, whereas destroyResource drops every pending
        // callback and message on the handler.
        messageHandler.removeCallbacks(messageRunnable)
        // Cleared so the next startTask posts a fresh loop.
        isTasking = false
        findViewById<GroupGiftEffectsView>(R.id.giftAnimView1).resetView()
        findViewById<GroupGiftEffectsView>(R.id.giftAnimView2).resetView()
    }

    /**
     * 销毁资源
     */
    fun destroyResource() {
        clearQueueData()
        messageHandler.removeCallbacksAndMessages(null)
        isTasking = false
        findViewById<GroupGiftEffectsView>(R.id.giftAnimView1).destroyResource()
        findViewById<GroupGiftEffectsView>(R.id.giftAnimView2).destroyResource()
    }

}
