/*
 * Shows a dialog for grabbing one red packet, filled from data held in two view models that it
 * shares with the host activity. Clicks call view model methods (robRedPacket, familyApply,
 * familySwitch). The results come back as LiveData that initViewModel observes and passes to
 * showViewByData, which sets the widgets for the packet's resultType. The click handlers read
 * redPacketInfoData for the current packet, so they do nothing until it holds a value. The open
 * button's animation is rewound to its start whenever new packet data arrives, and after a failed
 * grab.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.animation.Animator
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.bean.beans.RedPacketInfo
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.RedPacketResultActivity
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyPagerViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.GroupConversationViewModel
import com.luck.picture.lib.tools.ScreenUtils
import kotlinx.android.synthetic.main.fragment_red_packet.*

/**
 * 描述  抢红包页面——不是红包结果页面
 */
class RedPacketFragment : BaseDialogFragment() {

    private val mGroupConversationViewModel: GroupConversationViewModel by activityViewModels()

    private val mFamilyPagerViewModel:FamilyPagerViewModel by activityViewModels()

    override fun getLayoutId(): Int {
        return R.layout.fragment_red_packet
    }

    override fun initViews() {
        initListener()
        initViewModel()
        // The banner height keeps a 284:115 ratio to the dialog width (screen width minus 90dp),
        // using integer division. For example, a width of 990px gives 990*115/284 = 400px, which
        // becomes view_flag's bottom margin.
        val width= ScreenUtils.getScreenWidth(requireContext())-DensityHelper.dp2px(90)
        val height=width*115/284
        view_flag.layoutParams=(view_flag.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            bottomMargin=height
        }
    }


    private fun initListener() {
        iv_close.onClickNew {
            dismiss()
        }
        iv_open.onClickNew {
            // A visible countdown means the packet cannot be grabbed yet, so the tap only shows a
            // toast.
            if (tv_count_down.visibility == View.VISIBLE) {
                ToastUtils.show("倒计时结束后可抢")
                return@onClickNew
            }
            // Ignoring taps while the animation plays stops robRedPacket from being sent twice for
            // one press.
            if (iv_open.isAnimating) {
                return@onClickNew
            }
            iv_open.playAnimation()
            // The animation starts even when no packet data is loaded, but the grab request is
            // sent only if it is.
            mGroupConversationViewModel.redPacketInfoData.value?.also {
                mGroupConversationViewModel.robRedPacket(it.redId)
            }
        }
        tv_join_family.onClickNew {
            // The apply request uses the packet's familyId and userId with the tag "RedPacket".
            // Its outcome arrives through the familyApplyResult observer in initViewModel.
            mGroupConversationViewModel.redPacketInfoData.value?.also { redPacketInfo->
                mFamilyPagerViewModel?.familyApply(redPacketInfo.familyId
                    ,redPacketInfo.userId
                    ,"RedPacket")
            }
        }
        tv_get_detail.onClickNew {
            mGroupConversationViewModel.redPacketInfoData.value?.let {
                RedPacketResultActivity.newInstance(requireActivity(), it.redId)
            }
        }
    }

    override fun configDialog() {
        setDialogSize(17, 45, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun initViewModel() {
        // The view model is activity-scoped, so a result left from an earlier dialog would replay
        // as soon as the observer below registers. Clearing it first prevents a stale toast or
        // alert.
        mFamilyPagerViewModel?.familyApplyResult?.value=null
        // Each new packet stops the open animation and rewinds it to frame 0 before the views are
        // redrawn.
        mGroupConversationViewModel.redPacketInfoData.observe(this, Observer {
            it?.also { redPacketInfo ->
                iv_open?.pauseAnimation()
                iv_open?.progress = 0f
                showViewByData(redPacketInfo)
            }
        })
        //倒计时
        mGroupConversationViewModel.countDownRedPacketData.observe(this, Observer {
            it?.also { redPacketInfo ->

                if (redPacketInfo.redId == mGroupConversationViewModel.redPacketInfoData.value?.redId) {
                    if (redPacketInfo.surplusSeconds == 0) {
                        tv_count_down.hide()
                    } else {
                        tv_count_down.show()
                        tv_count_down.text = TimeUtils.countDownTimeFormat1(redPacketInfo.surplusSeconds) + " 后可抢"
                    }
                }
            }
        })
        mGroupConversationViewModel.robError.observe(this, Observer {
            if (it == true) {
                // Setting the value back to null consumes the error, so it fires only once.
                mGroupConversationViewModel.robError.value = null
                // The animation is not stopped at once. The listener waits for the current loop to
                // finish (onAnimationRepeat), then rewinds the animation and removes every
                // listener, including itself, so it runs only once.
                iv_open?.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {

                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                        iv_open?.pauseAnimation()
                        iv_open?.progress = 0f
                        iv_open?.removeAllAnimatorListeners()
                    }

                    override fun onAnimationEnd(animation: Animator?) {

                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }
                })

            }
        })

        mFamilyPagerViewModel?.familyApplyResult?.observe(this, Observer {
            // A null value is the cleared state set at the start of initViewModel.
            if (null == it)
                return@Observer
            if (it.isSuccess()) {
                // On "Success" the view is redrawn with hasJoin=true. This hides the join button
                // even though the stored passFamilyCondition has not changed. On "Wait" only a
                // toast is shown. Any other joinStatus is ignored.
                when (it.requireT().joinStatus) {
                    "Success" -> {
                        ToastUtils.show("加入家族成功")
                        //再次展示一次信息
                        showViewByData(mGroupConversationViewModel.redPacketInfoData.value?:return@Observer,true)
                    }
                    "Wait" -> {
                        ToastUtils.show("已提交加入申请")
                    }
                }
            } else {
                it.error?.also { error ->
                    when (error.busiCode) {
                        // Codes 1601 and 1602 show the server message with a single OK button.
                        // Code 1021 asks for confirmation and, if the user confirms, calls
                        // familySwitch with currentFamilyId and the packet's userId. Any other
                        // code is ignored.
                        1602, 1601 -> {
                            MyAlertDialog(requireActivity(), false).showAlertWithOK(error.busiMessage, okText = "我知道了")
                        }
                        1021 -> {
                            MyAlertDialog(requireActivity(), false)
                                .showAlertWithOKAndCancel(
                                    msg = error.busiMessage,
                                    callback = MyAlertDialog.MyDialogCallback(onRight = {
                                        mGroupConversationViewModel.redPacketInfoData.value?.also { redPacketInfo ->
                                            mFamilyPagerViewModel.familySwitch(mFamilyPagerViewModel.currentFamilyId
                                                ,redPacketInfo.userId
                                                ,"RedPacket")
                                        }
                                    })
                                    ,okText = "确定"
                                )
                        }
                        else -> {
                        }
                    }
                }
            }


        })
    }


    /**
     * 根据数据填充视图
     */
    fun showViewByData(redPacketInfo: RedPacketInfo,hasJoin:Boolean?=null) {
        sdv_header.loadImage(redPacketInfo.headPic, 40f, 40f)
        tv_nickname.text = redPacketInfo.nickname + "的红包"
        tv_content.text = redPacketInfo.title
        // The countdown label is hidden on every redraw. The countdown observer shows it again on
        // its next matching tick if seconds remain.
        tv_count_down.hide()
        if (redPacketInfo.resultType == "Wait") {
            tv_status.hide()
            tv_get_detail.hide()
            tv_attention.show()
            iv_open.show()
            val attention = mGroupConversationViewModel.getRedPacketAttenion(redPacketInfo.sexCondition, redPacketInfo.familyCondition)
            tv_attention.text = attention
            // The join button appears only when the packet has the "Family" condition, hasJoin is
            // not true, and passFamilyCondition is not "True".
            if(redPacketInfo.familyCondition== "Family"){
                if(hasJoin==true){
                    tv_join_family.hide()
                }else{
                    if(redPacketInfo.passFamilyCondition=="True"){
                        tv_join_family.hide()
                    }else{
                        tv_join_family.show()
                    }
                }

            }else{
                tv_join_family.hide()
            }
        } else {
            tv_status.show()
            tv_attention.hide()
            tv_join_family.hide()
            iv_open.hide()
            // For any result other than "Wait", the open button is hidden and a status text is
            // shown. An unknown resultType leaves tv_status visible with its previous text.
            when (redPacketInfo.resultType) {
                "Late" -> {
                    tv_get_detail.show()
                    tv_status.text = "来晚了\n红包被抢完了"
                }
                "Expired" -> {
                    tv_get_detail.show()
                    tv_status.text = "红包已失效"
                }
                "Success" -> {
                    tv_get_detail.show()
                    val string = SpannableString("${redPacketInfo.robBeans}金币")
                    // The span enlarges only the number, set to 30dp because the second argument
                    // turns on dip units. For example, robBeans 25 gives "25金币", with positions 0
                    // to 2 enlarged and "金币" at the default size.
                    string.setSpan(AbsoluteSizeSpan(30, true), 0, redPacketInfo.robBeans.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_status.text = string
                }
                "NotView" -> {
                    tv_get_detail.hide()
                    tv_status.text = "红包已超过48小时\n无法查看"
                }
            }
        }
    }
}
