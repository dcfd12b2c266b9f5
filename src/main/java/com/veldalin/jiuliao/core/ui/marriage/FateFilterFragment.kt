/*
 * Bottom sheet that loads filter categories, lets the user pick at most one option in each, and
 * submits the picks. onStart registers the observers, shows a loading state and asks the view
 * model for the data. The listData observer fills the adapter or shows the error state. Taps
 * change the selection flags on the adapter's own data items and refresh only that row. Apply
 * builds a parameter map from the picks and stays disabled until applyResult arrives, which
 * dismisses the sheet on success.
 */
package com.veldalin.jiuliao.core.ui.marriage

import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.bean.beans.FateFilterInfo
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.fragment_fate_filter.*

class FateFilterFragment : BaseBottomSheetFragment() {

    private val mViewModel by viewModels<FateFilterViewModel>()

    private val adapter by lazy {
        FateFilterAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fate_filter
    }

    override fun onStart() {
        super.onStart()
        initViewModel()
        state_pager_view.background = null
        state_pager_view.showLoading()
        mViewModel.queryInfo()
    }

    override fun initViews() {

        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = adapter
        adapter.addFooterView(LayoutInflater.from(requireContext()).inflate(R.layout.view_bottom_holder, null))
        mRecyclerView.itemAnimator = null
        adapter.setMOnItemAdapterListener(object : FateFilterAdapter.OnItemAdapterListener {
            override fun onChildClick(index: Int, position: Int) {
                logger.info("index=$index pos=$position")
                // index picks the category row and position picks an option inside it; either one
                // out of range ends the click silently.
                val type = adapter.data.getOrNull(index) ?: return
                val detail = type.detailList.getOrNull(position) ?: return
                // Clearing every flag first keeps a single selected option per category.
                type.detailList.forEach {
                    it.select = false
                }
                type.currentSelect = detail
                detail.select = true
                MixedHelper.safeNotifyItem(index, mRecyclerView, adapter)
            }
        })

        iv_apply.onClickNew {
            startApply()
        }

    }

    private fun startApply() {
        // With no option picked in any category, the sheet closes without sending a request.
        if (adapter.data.any {
                it.currentSelect != null
            }) {
            val params = hashMapOf<String, String>()
            params["chooseType"] = "Update"
            // Each category's parameter becomes a key holding the picked detailCode; if two
            // categories share a parameter, the later one in the list overwrites the earlier one.
            adapter.data.forEach {
                if (it.currentSelect != null) {
                    val k = it.parameter
                    val v = it.currentSelect!!.detailCode
                    params[k] = v
                }
            }

            mViewModel.applyFilter(params)
            // The button is re-enabled by the applyResult observer whatever the outcome, so
            // repeated taps cannot send overlapping requests.
            iv_apply.isEnabled = false
        } else {
            dismiss()
        }
    }

    override fun getHeight(): Int {
        return dp2px(requireContext(), 443)
    }

    private fun initViewModel() {
        mViewModel.chooseType = "Update"
        mViewModel.listData.observe(this) {
            if (it != null && it.isSuccess()) {
                loadDataSuccess(it.requireT())
            } else {
                state_pager_view.showError(errorTxt = it.error?.busiMessage ?: "")
            }
        }
        mViewModel.applyResult.observe(this) {
            if (it.isSuccess()) {
                dismiss()
            }
            iv_apply.isEnabled = true
        }
    }

    private fun loadDataSuccess(info: FateFilterInfo) {
        // An empty list shows the empty state and leaves the adapter's current rows as they were.
        if (info.types.isEmpty()) {
            state_pager_view.showEmpty(emptyTxt = "当前没有数据！")
        } else {
            state_pager_view.showSuccess()
            adapter.setList(info.types)
        }
    }
}
