/*
 * Shows one level centre tab. It receives its tab bean as a fragment argument and loads that tab's
 * level info through LevelTabViewModel. On a successful load it writes the info into the
 * activity-scoped LevelCenterViewModel for the header and fills the privilege list. Loading starts
 * in lazyLoadData, after initViews has read the tab and wired the observer.
 */
package com.veldalin.jiuliao.core.ui.level

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.base.BaseVMFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.LevelTabTypeBean
import com.veldalin.jiuliao.common.bean.beans.UserLevelPrivilege
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.LevelTabType
import com.veldalin.jiuliao.core.R

/**
 * 等级中心的一个标签页：查询该类型的等级，交给页头显示，并列出等级特权
 */
class LevelTabFragment : BaseVMFragment<LevelTabViewModel>() {

    companion object {
        /**
         * The tab travels as a Parcelable under the TAB_TYPE key name; initViews reads it back
         * with the same key.
         */
        fun newInstance(tab: LevelTabTypeBean): LevelTabFragment = LevelTabFragment().apply {
            arguments = Bundle().apply { putParcelable(IntentParamKey.TAB_TYPE.name, tab) }
        }
    }

    /**
     * Activity-scoped, so every tab fragment writes into the same instance the header observes.
     */
    private val mActivityViewModel: LevelCenterViewModel by activityViewModels()

    private var mTab: LevelTabTypeBean? = null

    private val mAdapter = object : BaseQuickAdapter<UserLevelPrivilege, BaseViewHolder>(R.layout.item_level_privilege) {
        override fun convert(holder: BaseViewHolder, item: UserLevelPrivilege) {
            holder.setText(R.id.tv_privilege_title, item.title)
                .setText(R.id.tv_privilege_level, "Lv.${item.minLevel}")
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_level_tab

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mTab = arguments?.getParcelable(IntentParamKey.TAB_TYPE.name)
        val list = rootView.findViewById<RecyclerView>(R.id.rv_privilege)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = mAdapter
        // Only successful results are handled; failed loads leave the list and header values
        // unchanged.
        mViewModel.dataList.observe(viewLifecycleOwner, Observer {
            if (it.isSuccess()) {
                val info = it.requireT()
                // CHARM goes to charmLevelInfo; any other type, including a missing tab, goes to
                // userLevelInfo.
                if (mTab?.type == LevelTabType.CHARM) {
                    mActivityViewModel.charmLevelInfo.value = info
                } else {
                    mActivityViewModel.userLevelInfo.value = info
                }
                mAdapter.setList(info.privilegeList)
            }
        })
    }

    override fun lazyLoadData() {
        // With no tab argument, the query falls back to the USER type.
        mViewModel.requestList(QueryType.INIT, mTab?.type ?: LevelTabType.USER)
    }

    /**
     * Intentionally empty: this tab shows no loading or error state.
     */
    override fun showLoadState(state: NetState) {
    }
}
