/*
 * Shows a bottom sheet listing the conditions for creating a family, filled from applyFamilyResult
 * on the FamilyParentViewModel shared with the host activity. A successful result replaces the
 * adapter's list, while a failed one is ignored. Tapping an incomplete row either asks for
 * confirmation before calling familyQuite (for the QuitFamily touch type) or passes the row's
 * touch target to AppHelper.openTouch. The sheet then closes, and completed rows ignore taps.
 */
package com.veldalin.jiuliao.core.ui.message.fragment.family

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.bean.beans.CreateFamilyCondition
import com.veldalin.jiuliao.common.bean.beans.FamilyApplyCreateInfo
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyParentViewModel
import kotlinx.android.synthetic.main.fragment_create_condition.*

class FamilyCreateConditionFragment:BaseBottomSheetFragment(){

    // Activity-scoped, so this sheet reads the result the host activity's model already holds and
    // any later updates to it.
    private val mViewModel: FamilyParentViewModel by activityViewModels()
    private val adapter by lazy {
        object : BaseQuickAdapter<CreateFamilyCondition, BaseViewHolder>(R.layout.item_family_condition) {
            override fun convert(holder: BaseViewHolder, item: CreateFamilyCondition) {
                holder.setText(R.id.tv_title,item.desc)
                // Completed rows get a disabled action view showing a fixed label in place of
                // touchText.
                holder.setEnabled(R.id.tv_action,!item.complete)
                if(item.complete){
                    holder.setText(R.id.tv_action,"已完成")
                }else{
                    holder.setText(R.id.tv_action,item.touchText)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_create_condition
    }

    override fun onStart() {
        super.onStart()
        initViewModel()
    }


    override fun initViews() {
        mRecyclerView.layoutManager= LinearLayoutManager(requireContext())
        mRecyclerView.adapter=adapter
        adapter.onAdapterClickNew { _, _, position ->
            adapter.getItemOrNull(position)?.apply {
                // Taps on completed rows return early, so the sheet stays open.
                if (complete) return@onAdapterClickNew
                // Quitting the current family needs a confirmation first; other conditions open their touch target
                if(this.touchType=="QuitFamily"){
                    MyAlertDialog(requireActivity()).showAlertWithOKAndCancel("确定退出【${this.touchValue}】吗？退出后将清除所有贡献值并且累计签到天数将清零",
                        MyAlertDialog.MyDialogCallback(onRight = {mViewModel.familyQuite()}),
                        "退出家族提示"
                    )
                }else{
                    AppHelper.openTouch(touchType, touchValue)
                }
                // Runs after either branch, so the sheet closes while the confirmation dialog,
                // built on the activity, stays visible.
                dismiss()
            }
        }
    }

    override fun getHeight(): Int {
        // The sheet height is fixed at 340dp.
        return dp2px(340)
    }

    private fun initViewModel() {
        mViewModel.apply {
            // Non-success results are skipped, so the list keeps whatever it showed before.
            applyFamilyResult.observe(this@FamilyCreateConditionFragment, Observer { observable ->
                if (observable.isSuccess()) {
                    loadDataSuccess(observable.requireT())
                }
            })
        }
    }
    private fun loadDataSuccess(info: FamilyApplyCreateInfo) {
        // setList replaces all rows instead of appending.
        adapter.setList(info.conditionList)
    }

}
