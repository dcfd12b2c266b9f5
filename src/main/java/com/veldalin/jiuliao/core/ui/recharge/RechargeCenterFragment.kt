/*
 * Shows one page of the recharge center: the coin balance and the recharge templates. The
 * templates come from the activity-scoped RechargeCenterViewModel's basicInfoData, which all pages
 * share. The balance comes from this fragment's own RechargeFragmentViewModel. Tapping a row only
 * marks it as selected in the adapter.
 */
package com.veldalin.jiuliao.core.ui.recharge

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.fragment_recharge_center.*

/**
 * 充值中心的一页：余额与充值项，充值项取自所在充值中心的 RechargeCenterViewModel，点选一项
 */
class RechargeCenterFragment : BaseFragment() {

    // Fragment-scoped. Only its balance is observed here.
    private val mViewModel by viewModels<RechargeFragmentViewModel>()

    private val mCenterViewModel by activityViewModels<RechargeCenterViewModel>()

    private val mAdapter = RechargeAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_recharge_center

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        recycler_view.layoutManager = LinearLayoutManager(requireContext())
        recycler_view.adapter = mAdapter
        // The selection is kept in the adapter. No order is placed from this page.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.setSelection(position)
        }
        mViewModel.balance.observe(viewLifecycleOwner, Observer {
            // A null balance is skipped, so the last value stays on screen.
            if (it != null) {
                tv_jiubi_num.text = "$it"
            }
        })
        mCenterViewModel.basicInfoData.observe(viewLifecycleOwner, Observer {
            // Each non-null basic info replaces the whole template list.
            if (it != null) {
                mAdapter.setList(it.tplList)
            }
        })
    }

    companion object {
        fun newInstance(position: Int): RechargeCenterFragment {
            val fragment = RechargeCenterFragment()
            fragment.arguments = Bundle().apply { putInt("position", position) }
            return fragment
        }
    }
}
