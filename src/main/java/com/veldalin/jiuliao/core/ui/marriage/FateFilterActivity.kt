/*
 * Loads the fate filter types from FateFilterViewModel and shows each as a row of options, keeping
 * one selected option per type as the user taps. Apply builds a parameter map from the selections
 * and calls applyFilter. A successful result returns RESULT_OK and finishes; the apply button
 * stays disabled until a result arrives.
 */
package com.veldalin.jiuliao.core.ui.marriage

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.fragment_fate_filter.*

/**
 * 首次测算前的缘分画像：选好各项条件并保存后返回（RESULT_OK），首页据此重新加载
 */
class FateFilterActivity : BaseActivity() {

    private val mViewModel by viewModels<FateFilterViewModel>()

    private val adapter by lazy { FateFilterAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_fate_filter

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        adapter.setMOnItemAdapterListener(object : FateFilterAdapter.OnItemAdapterListener {
            // index is the type row and position the option within it; out-of-range values are
            // ignored. Every option is cleared first so only one stays selected: tapping option 2
            // after option 0 leaves only 2 selected.
            override fun onChildClick(index: Int, position: Int) {
                val type = adapter.data.getOrNull(index) ?: return
                val detail = type.detailList.getOrNull(position) ?: return
                type.detailList.forEach { it.select = false }
                type.currentSelect = detail
                detail.select = true
                // Only the tapped type's row is redrawn.
                MixedHelper.safeNotifyItem(index, mRecyclerView, adapter)
            }
        })
        mViewModel.chooseType = "First"
        mViewModel.listData.observe(this, Observer {
            if (it.isSuccess()) {
                state_pager_view.showSuccess()
                adapter.setList(it.requireT().types)
            } else {
                // A failed load shows the server message, or an empty error text when there is
                // none.
                state_pager_view.showError(errorTxt = it.error?.busiMessage ?: "")
            }
        })
        mViewModel.applyResult.observe(this, Observer {
            if (it.isSuccess()) {
                setResult(Activity.RESULT_OK)
                finish()
            }
            // Runs for success and failure alike, so a failed apply re-enables the button for
            // another try.
            iv_apply.isEnabled = true
        })
        state_pager_view.showLoading()
        mViewModel.queryInfo()
    }

    override fun initEvents(rootView: View) {
        iv_apply.onClickNew {
            // Each request carries chooseType "First" plus one entry per type that has a choice.
            // For example, a type with currentSelect code A adds its parameter→A, one with only a
            // preselected B adds →B, and one with neither is left out.
            val params = hashMapOf("chooseType" to "First")
            // A type with nothing chosen is sent with its preselected default option.
            adapter.data.forEach { type ->
                (type.currentSelect ?: type.detailList.firstOrNull { it.select })?.let { params[type.parameter] = it.detailCode }
            }
            mViewModel.applyFilter(params)
            // Stays disabled until applyResult answers, so repeated taps do not send duplicate
            // requests.
            iv_apply.isEnabled = false
        }
    }
}
