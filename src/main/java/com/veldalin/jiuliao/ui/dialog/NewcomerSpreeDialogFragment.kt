/*
 * Shows a centered dialog of newcomer tasks built from a NewcomerTaskInfo passed in the arguments.
 * newInstance stores the info as a parcelable, and initViews reads it back to fill the total award
 * and a horizontal task list. It then sets the confirm button to dismiss the dialog and open the
 * info's touch target, while the other button only dismisses.
 */
package com.veldalin.jiuliao.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.NewcomerTask
import com.veldalin.jiuliao.common.bean.beans.NewcomerTaskInfo
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.widgets.recycler.decoration.HorizontalItemDecoration
import kotlinx.android.synthetic.main.dialog_newcomer_spree.*

class NewcomerSpreeDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(info: NewcomerTaskInfo): NewcomerSpreeDialogFragment {
            val bundle = Bundle()
            bundle.putParcelable(IntentParamKey.BEAN.name, info)
            return NewcomerSpreeDialogFragment().apply { arguments = bundle }
        }
    }

    // Built lazily on first use. Each row shows the task description, then either a fixed
    // completed label with no icon or the award cash with a money icon at its end.
    private val mAdapter by lazy {
        object : BaseQuickAdapter<NewcomerTask, BaseViewHolder>(R.layout.item_newcomer_task) {
            override fun convert(holder: BaseViewHolder, item: NewcomerTask) {
                holder.setText(R.id.tv_task_name, item.taskDesc)
                val tvAward = holder.getView<TextView>(com.chusu.puai.R.id.tv_award_cash)
                // The status must equal "Finish" exactly, so any other value, including null,
                // takes the award branch.
                if (item.status == "Finish") {
                    tvAward.text = "已完成"
                    // View holders are recycled, so clearing the drawables stops a finished row
                    // from keeping the icon of an earlier unfinished task.
                    tvAward.setCompoundDrawables(null, null, null, null)
                } else {
                    tvAward.text = item.awardCash
                    val drawable = ContextCompat.getDrawable(context, R.mipmap.icon_money_01)
                    drawable?.let {
                        // setCompoundDrawables needs bounds set beforehand, or the icon is not
                        // drawn, so the drawable's minimum size is used here.
                        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                        tvAward.setCompoundDrawables(null, null, it, null)
                    }
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.dialog_newcomer_spree
    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 30)
    }

    override fun initViews() {
        rv_task.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rv_task.addItemDecoration(HorizontalItemDecoration(dp2px(20)))
        rv_task.adapter = mAdapter
        val parcelable = arguments?.getParcelable<NewcomerTaskInfo>(IntentParamKey.BEAN.name)
        // If the arguments have no bean, the list stays empty and the confirm button gets no
        // listener, so only the other button responds.
        if (parcelable != null) {
            tv_award_cash.text = parcelable.totalAwardCash
            mAdapter.setList(parcelable.taskList)
            tv_got_it.onClickNew {
                dismiss()
                AppHelper.openTouch(parcelable.touchType, parcelable.touchValue)
            }
        }
        tv_no_got.onClickNew { dismiss() }
    }

    override fun order(): Int = 5
}
