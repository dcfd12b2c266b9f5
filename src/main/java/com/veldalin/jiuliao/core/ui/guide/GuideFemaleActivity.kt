/*
 * Runs a scripted onboarding chat. The view model publishes a stage number, a message list and two
 * prompt signals. This activity renders the messages and, for each prompt, turns on one scripted
 * reply control. A reply appends a fixed message and calls stageFinish, directly for a quick-reply
 * chip or after an SVGA animation ends for the send button. At stage 3 it waits 200 ms and then
 * either closes or shows a verification reminder that routes to whichever verification screens are
 * still missing.
 */
package com.veldalin.jiuliao.core.ui.guide

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.base.dialog.CommonNoticeDialogFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.bean.beans.QuickReplyBean
import com.veldalin.jiuliao.common.bean.message.GuideMessageBean
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.reportQuickStr
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.svga.SVGAHelper
import com.veldalin.jiuliao.common.widgets.svgaView.SVGADrawable
import com.veldalin.jiuliao.common.widgets.svgaView.SVGAPlayerView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.FastReplyGuideAdapter
import com.veldalin.jiuliao.core.adapter.GuideMessageAdapter
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_guide_female.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

class GuideFemaleActivity : BaseVMActivity<GuideFemaleViewModel>() {

    /**
     * Lazy, so rv_main is configured only on first access, in the mList observer. Building it sets
     * the layout manager and adapter and appends an empty filler footer view.
     */
    private val mAdapter: GuideMessageAdapter by lazy {
        GuideMessageAdapter().apply {
            rv_main.layoutManager = LinearLayoutManager(this@GuideFemaleActivity)
            rv_main.setHasFixedSize(true)
            rv_main.adapter = this
            View.inflate(this@GuideFemaleActivity, R.layout.layout_empty_fill, null).also {
                this.addFooterView(it)
            }
        }
    }

    /**
     * Lazy; first touched in initViews when the chips are assigned. The anonymous layout manager
     * refuses horizontal scrolling, so the chips stay in a fixed row.
     */
    private val mReplyAdapter: FastReplyGuideAdapter by lazy {
        FastReplyGuideAdapter().apply {
            recycler_fast_reply.setHasFixedSize(true)
            recycler_fast_reply.adapter = this
            recycler_fast_reply.layoutManager = object : LinearLayoutManager(this@GuideFemaleActivity, HORIZONTAL, false) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            }
            recycler_fast_reply.canScrollHorizontally(0)
            // Only the first chip acts, and only while fastReplyClickAble is true. Clearing the
            // flag before stageFinish stops repeated taps from appending the reply twice and
            // advancing the stage twice.
            setOnItemClickListener { adapter, view, position ->
                if (fastReplyClickAble && position == 0) {
                    iv_dialog_two.hide()
                    fastReplyClickAble = false
                    // The list inside the LiveData is changed in place, then posted again so the
                    // mList observer redraws it.
                    val value = mViewModel.mList.value
                    value?.add(GuideMessageBean(2, "好的，我知道了"))
                    mViewModel.mList.postValue(value)
                    mViewModel.stageFinish()
                }
            }
        }
    }
    /**
     * Set by the showTagTwo observer and cleared by the first chip's click.
     */
    internal var fastReplyClickAble = false

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_female
    }

    /**
     * Left empty, so the back button does nothing on this screen. The screen closes only through
     * the finish calls reached at stage 3.
     */
    override fun onBackPressed() {

    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        (header_page_view.layoutParams as ConstraintLayout.LayoutParams).topMargin = StatusBarUtil.getStatusBarHeight(this)
        header_page_view.background = null
        header_page_view.initHeaderView(R.mipmap.icon_back_grey, getString(R.string.str_guide_female_title), R.mipmap.icon_more_white_01)
        header_page_view.textTitle.textColor = GlobalUtils.getColor(R.color.white)
        header_page_view.imageOperation.alpha = 0.3f
        // The query is started before the observers are attached. LiveData hands its latest value
        // to an observer once it becomes active, so an early result is still delivered.
        mViewModel.queryChatGuideInfo()
        initViewModel()

        // These are the three chip texts. Only index 0 responds to clicks, and its replyId is
        // switched when the stage reaches 2 and 3.
        val list: MutableList<QuickReplyBean> = mutableListOf()
        list.add(QuickReplyBean("好的，我知道了"))
        list.add(QuickReplyBean("嗯嗯~马上就去试试"))
        list.add(QuickReplyBean("没问题，我明白啦"))
        mReplyAdapter.data = list

        // Hides the prompt and disables further clicks, then appends "好的" as a type-2 message and
        // clears the input. stageFinish is not called here; the envelope animation's onFinished
        // calls it.
        tv_send.onClickNew {
            iv_dialog_one.hide()
            tv_send.isClickable = false
            val value = mViewModel.mList.value
            value?.add(GuideMessageBean(2, "好的"))
            edit_text.setText("")
            mViewModel.mList.postValue(value)
            startPlaySvga(svg_red_envelope, "svga/guide_female_red_envelope.svga", "0.3元")

        }
        tv_send.setBoldPercent()
    }

    /**
     * Parsing is asynchronous. If parsing fails, onError does nothing, so the stage never advances
     * for the send-button step.
     */
    private fun startPlaySvga(svgaPlayer: SVGAPlayerView, url: String?, message: String) {
        if (url == null) {
            return
        }
        SVGAHelper.startParse(url, object : SVGAParser.ParseCompletion {
            override fun onError() {

            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val svgaDrawable = SVGADrawable(videoItem, requestDynamicItem(message))
                svgaPlayer.setImageDrawable(svgaDrawable)
                svgaPlayer.startAnimation()
                svgaPlayer.setCallback(object : SVGACallback {
                    override fun onStep(frame: Int, percentage: Double) {
                    }

                    override fun onPause() {
                    }

                    // The end of the animation is what advances the send-button step. The player
                    // is then hidden.
                    override fun onFinished() {
                        mViewModel.stageFinish()
                        svgaPlayer.hide()
                    }

                    override fun onRepeat() {
                    }
                })
            }
        })
    }

    /**
     * Draws message as white 11dp text on black into the animation's "img_208" slot. For example,
     * "0.3元" appears inside the red envelope.
     */
    internal fun requestDynamicItem(message: String): SVGADynamicEntity {
        val dynamicEntity = SVGADynamicEntity()

        val textPaint = TextPaint()
        textPaint.bgColor = GlobalUtils.getColor(R.color.black)
        textPaint.color = Color.WHITE
        textPaint.textSize = dip(11).toFloat()
        dynamicEntity.setDynamicText(message, textPaint, "img_208")
        return dynamicEntity
    }


    fun initViewModel() {
        // Every stage value reloads the message list for that stage. Stage 2 marks the first chip
        // with replyId 1; stage 3 resets it to 0 and schedules the wrap-up.
        mViewModel.mStageLiveData.observe(this, Observer {
            mViewModel.getList(it)
            if (it == 2) {
                mReplyAdapter.data[0].replyId = 1
                mReplyAdapter.notifyDataSetChanged()
            } else if (it == 3) {
                mReplyAdapter.data[0].replyId = 0
                mReplyAdapter.notifyDataSetChanged()
                // The decision between closing and showing the dialog runs 200 ms later on the
                // main thread.
                Observable.timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // When both head and real-name verification are done, the screen
                            // closes without showing a reminder.
                            if (mViewModel.mGuideBean.headRealPeople && mViewModel.mGuideBean.realName) {
                                //已完成认证 不弹引导弹框
                                finish()
                            } else {
                                // The tip is shown only when bonus is non-empty. For example,
                                // bonus "5" gives "赠5元现金".
                                val bonus = if (mViewModel.mGuideBean.bonus.isNotEmpty()) {
                                    "赠${mViewModel.mGuideBean.bonus}元现金"
                                } else {
                                    ""
                                }
                                // The dialog cannot be dismissed by the user. All three callbacks
                                // finish the activity; only the second one navigates first.
                                CommonNoticeDialogFragment.create(title = "认证提醒",
                                        content = "完成真人认证与实名认证后，可获得以下特权：",
                                        imageRes = R.mipmap.icon_real_name_dialog_02,
                                        okText = "立即认证",
                                        cancelText = "返回",
                                        cancelable = false,
                                        callback = CommonNoticeDialogFragment.Callback({
                                            finish()
                                        }, {
                                            // Both missing routes to the combined verification
                                            // center. Only the head check missing routes to the
                                            // head screen, and only the name check missing routes
                                            // to the name screen.
                                            if (!mViewModel.mGuideBean.headRealPeople && !mViewModel.mGuideBean.realName) {
                                                ARouter.getInstance().build("/realname/activity/RealCenterActivity").navigation()
                                            } else if (!mViewModel.mGuideBean.headRealPeople) {
                                                ARouter.getInstance().build("/realname/activity/RealHeadActivity").navigation()
                                            } else if (!mViewModel.mGuideBean.realName) {
                                                ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
                                            }
                                            finish()

                                            // The report is sent only on the branch that navigates
                                            // to verification.
                                            reportQuickStr("Auth", "NewUserGuide")
                                        }, {
                                            finish()
                                        }),
                                        tip = bonus
                                ).show(this@GuideFemaleActivity, "CommonDialogFragment")
                            }
                        }
            }
        })

        // Each post replaces the adapter data and scrolls smoothly to the last adapter position.
        mViewModel.mList.observe(this, Observer {
            mAdapter.data = it
            mAdapter.notifyDataSetChanged()
            if (mAdapter.itemCount > 0) {
                rv_main?.smoothScrollToPosition(mAdapter.itemCount - 1)
            }
        })

        // The Boolean payload is ignored. Any emission switches to the text-input panel, pre-fills
        // "好的" and enables the send button.
        mViewModel.showTagOne.observe(this, Observer<Boolean?> {
            iv_dialog_one.show()
            tv_send.isEnabled = true
            view_1.show()
            view_2.hide()
            edit_text.setText("好的")
        })

        // Any emission switches to the quick-reply panel, hides the send button and enables the
        // first chip.
        mViewModel.showTagTwo.observe(this, Observer<Boolean?> {
            iv_dialog_two.show()
            fastReplyClickAble = true
            iv_emoji.show()
            tv_send.hide()

            view_1.hide()
            view_2.show()
        })
    }

    /**
     * Network state is not displayed on this screen.
     */
    override fun showLoadState(state: NetState) {

    }

}
