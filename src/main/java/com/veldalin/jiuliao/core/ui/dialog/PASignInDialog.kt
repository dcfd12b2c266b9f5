/*
 * Shows a sign-in dialog whose content comes entirely from the LiveData of TodaySignInModel.
 * initViewModel registers observers for the sign-in info, the sign-in result, the reminder state
 * and the award, and only then requests the info, so the first response is not missed. renderData
 * turns the info into the button state, the day count and the list of daily items drawn by
 * mAdapter. The main button either calls signIn or opens the task's touch target. A non-null award
 * replaces this dialog with a CommonAwardDialog built from that award and the current info.
 */
package com.veldalin.jiuliao.core.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.veldalin.jiuliao.common.base.BaseVMDialogFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.AwardDetail
import com.veldalin.jiuliao.common.bean.beans.SignDetailItem
import com.veldalin.jiuliao.common.bean.beans.SignInInfo
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.dialog.CommonAwardDialog
import com.veldalin.jiuliao.common.utils.NotificationUtils
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.TodaySignInModel
import kotlinx.android.synthetic.main.dialog_sign_in_pa.view.*
import org.jetbrains.anko.backgroundResource

/**
 *  PA预约签到弹框
 *
 */
class PASignInDialog : BaseVMDialogFragment<TodaySignInModel>() {
    companion object {
        /**
         * 创建PA预约签到弹框
         */
        fun newInstance() = PASignInDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog cannot be dismissed by back press or outside touch, so it closes only through
        // ivClose, a followed task jump or a received award.
        setCancelable(false)
        initViewModel()
    }

    fun initViewModel() {
        // Failed results are ignored here, so the previous content stays on screen.
        mViewModel.signInfo.observe(this, Observer {
            if (it.isSuccess()) {
                renderData(it.requireT())
            }
        })
        // Re-enabling the button on every result, success or failure, undoes the disable done in
        // the click handler after signIn.
        mViewModel.signInResult.observe(this, Observer {
            //签到结果返回后恢复按钮
            view!!.okText.isEnabled = true
        })
        // The check icon follows the reminder flag only on success, but the button is re-enabled
        // in every case.
        mViewModel.signRemind.observe(this, Observer {
            if (it.isSuccess()) {
                if (it.requireT()) {
                    view!!.iv_sign_notice_check.setImageResource(R.mipmap.icon_sign_in_on)

                } else {
                    view!!.iv_sign_notice_check.setImageResource(R.mipmap.icon_sign_in_off)
                }
            }
            view!!.okText.isEnabled = true
        })
        mViewModel.awardResult.observe(this, Observer {
            if (it != null) {
                // The award is shown only when signInfo already holds a value, because the tips
                // and the touch target come from that info; otherwise the award is dropped.
                mViewModel.signInfo.value?.t?.also { info ->
                    val detail = AwardDetail(
                        awardPic = it.pic,
                        awardName = it.awardName,
                        awardCount = it.count,
                        tips = "${info.taskInfo}",
                        touchType = info.touchType,
                        touchValue = info.touchValue,
                        noText = "下次再说"
                    )
                    val awardDialog = CommonAwardDialog.newInstance(detail)
                    awardDialog.show(requireActivity(), "CommonAwardDialog")
                    // Dismissing after showing the award leaves only the award dialog on screen.
                    dismiss()
                }

            }


        })
        //请求签到信息
        mViewModel.requestInfo(QueryType.INIT)
    }


    private fun renderData(info: SignInInfo) {
        // Three button states: not yet signed shows the reward label; signed with a task shows the
        // task text; signed without a task shows a grey background.
        if (info.nowDaySigned) {//日常签到
            if (info.taskInfo.isNotEmpty()) {//其他跳转
                view!!.okText.text = info.taskInfo
                view!!.okText.backgroundResource =R.drawable.bg_btn_able_02
            } else {//不能点击
                view!!.okText.text = "明天再来吧"
                view!!.okText.backgroundResource = R.drawable.bg_button_999
            }
        } else {
            view!!.okText.text = "签到奖励"
            view!!.okText.backgroundResource = R.drawable.bg_btn_able_02
        }
        // The count excludes today until today is signed, e.g. nowDayIndex 3 unsigned shows 2,
        // signed shows 3.
        val day = if (info.nowDaySigned) info.nowDayIndex else info.nowDayIndex - 1
        view!!.tv_tips.text = day.toString()
        mAdapter.setList(info.signDetailList)
    }

    override fun getLayoutId(): Int = R.layout.dialog_sign_in_pa

    override fun initViews() {
        val layoutManager = FlexboxLayoutManager(requireContext())
        layoutManager.justifyContent = JustifyContent.CENTER
        view!!.mRecyclerView.layoutManager = layoutManager
        view!!.mRecyclerView.adapter = mAdapter
        // Nothing happens until signInfo has a value; a signed day with an empty taskInfo also
        // does nothing, matching the grey button.
        view!!.okText.onClickNew {
            mViewModel.signInfo.value?.t?.also {
                if (it.nowDaySigned) {
                    //跳转
                    if (it.taskInfo.isNotEmpty()) {
                        AppHelper.openTouch(it.touchType, it.touchValue)
                        dismiss()
                    }
                } else {
                    mViewModel.signIn()
                    // Disabled until signInResult or signRemind emits, which blocks repeated
                    // sign-in requests.
                    view!!.okText.isEnabled = false
                }
            }
        }
        view!!.ll_sign_notice_check.onClickNew {
            // The reminder is toggled only when notifications are allowed; otherwise the user is
            // sent to the notification settings and no toggle happens.
            if (NotificationUtils.areNotificationsEnabled(requireContext())) {
                mViewModel.checkRemind()
            } else {
                MyAlertDialog(requireActivity()).showAlertWithOKAndCancel(
                    "扑爱需要获得该权限，才能为你提供提醒服务。",
                    MyAlertDialog.MyDialogCallback(onRight = {
                        try {
                            // Any exception from building or starting the settings intent is
                            // caught and printed, so the dialog stays open.
                            val intent = NotificationUtils.gotoNotificationSetting(requireActivity())
                            requireActivity().startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }),
                    "开启推送通知", "去开启", "取消"
                )
            }
        }

        view!!.ivClose.onClickNew {
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(17, 33)
    }


    /**
     * Four items share the width left after 87 dp; e.g. a 1080 px screen with dp2px(87) = 261
     * gives (1080 − 261) / 4 = 204.75, truncated to 204.
     */
    var itemWidth = ((com.veldalin.jiuliao.common.utils.ScreenUtils.getScreenWidthFloat() - dp2px(87).toFloat()) / 4).toInt()
    var itemWidth2 = dp2px(100)
    /**
     * Lazy, so the adapter is created on first use by initViews or renderData.
     */
    private val mAdapter by lazy {
        object : BaseQuickAdapter<SignDetailItem,
                BaseViewHolder>(R.layout.item_sign_in_pa) {
            override fun convert(holder: BaseViewHolder, item: SignDetailItem) {
                //最后一个
                holder.getViewOrNull<ConstraintLayout>(R.id.item_container)?.layoutParams?.apply {
                    // Only the item at adapter position 6, the seventh, gets the fixed width;
                    // every other position gets itemWidth.
                    if (holder.adapterPosition == 6)
                        width = itemWidth2
                    else
                        width = itemWidth
                }
                val iv_item_bg = holder.getView<ImageView>(R.id.iv_item_bg)
                val tv_top = holder.getView<TextView>(R.id.tv_top)
                val tv_gift_num = holder.getView<TextView>(R.id.tv_gift_num)
                // The selected flag on these three views carries the signed state, so their
                // drawables can switch style through the selected state.
                iv_item_bg.isSelected = item.hasSigned
                tv_top.isSelected = item.hasSigned
                tv_gift_num.isSelected = item.hasSigned
                if (item.hasSigned) {
                    holder.setText(R.id.tv_top, "已签到")
                } else {
                    holder.setText(R.id.tv_top, "第${item.dayIndex}天")
                }
                if (item.currentIndex) {//选中样式
                    holder.setGone(R.id.view_select, false)
                } else {//去除选中样式
                    holder.setGone(R.id.view_select, true)
                }

                // Label format is name plus count, e.g. awardName "Coin" with count 5 gives
                // "Coin+5".
                holder.setText(R.id.tv_gift_num, "${item.awardName}+${item.count}")
                holder.getView<SimpleDraweeView>(R.id.sdv_gift).loadImage(item.pic, 40f, 40f)
            }
        }
    }

    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                view!!.state_pager_view.showSuccess()
            }

            NetStateType.LOADING -> {
                view!!.state_pager_view.showLoading()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                // Retry repeats the initial request with QueryType.INIT; the other states fall
                // through and leave the pager unchanged.
                view!!.state_pager_view.showError(showBtn = true, btnClick = View.OnClickListener { mViewModel.requestInfo(QueryType.INIT) })
            }
            else -> {
            }
        }
    }
    override fun order() = 9999
}
