/*
 * Bottom-sheet dialog that edits the home age filter. It asks NearbyFilterModel for the saved
 * range, fills the two fields from infoData, and on save sends the parsed range through
 * saveConfig. A successful save sets saveFilterResult on the activity-scoped MainConnectViewModel
 * and then closes the dialog; the home list fragments observe that flag and reload.
 */
package com.veldalin.jiuliao.core.ui.main.eldhome

import android.view.Gravity
import androidx.fragment.app.activityViewModels
import com.veldalin.jiuliao.common.base.BaseVMDialogFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.HomeFilterData
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.MainConnectViewModel
import kotlinx.android.synthetic.main.dialog_nearby_filter.view.*

/**
 * 首页筛选：年龄范围，保存后首页列表刷新
 */
class NearbyFilterDialog : BaseVMDialogFragment<NearbyFilterModel>() {

    // Scoped to the host activity, so the flag set here reaches the list fragments of the same
    // activity.
    private val mMainConnectViewModel: MainConnectViewModel by activityViewModels()

    override fun getLayoutId(): Int = R.layout.dialog_nearby_filter

    override fun initViews() {
        mViewModel.infoData.observe(this) {
            if (it.isSuccess()) {
                val data = it.requireT()
                requireView().et_min_age.setText(data.minAge.toString())
                requireView().et_max_age.setText(data.maxAge.toString())
            }
        }
        mViewModel.saveResult.observe(this) {
            if (it.isSuccess()) {
                mMainConnectViewModel.saveFilterResult.value = true
                dismiss()
            }
        }
        requireView().tv_save.onClickNew {
            // Blank or non-numeric text is sent as 0. For example, an empty min field with "60" in
            // max saves minAge 0 and maxAge 60.
            val min = requireView().et_min_age.text.toString().toIntOrNull() ?: 0
            val max = requireView().et_max_age.text.toString().toIntOrNull() ?: 0
            mViewModel.saveConfig(HomeFilterData(maxAge = max, minAge = min))
        }
        requireView().iv_close.onClickNew { dismiss() }
        // The query runs after both observers are registered, so the saved range fills the fields
        // as soon as it arrives.
        mViewModel.searchConfig(QueryType.INIT)
    }

    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM)
    }

    override fun showLoadState(state: NetState) {
    }
}
