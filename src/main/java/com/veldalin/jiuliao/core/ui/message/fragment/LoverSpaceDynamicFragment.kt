/*
 * Shows the couple-space moments as a paged list backed by the activity-scoped
 * LoverSpaceViewModel. When cpStatusData reports "Open", the first page is requested. Reaching the
 * end of the list asks for the next page, keyed by the last shown momentId. Each momentsData
 * result either replaces the list (isPull) or appends to it, then updates the load-more state and
 * the empty label.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.bean.beans.CpMoments
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.LoverSpaceViewModel

/**
 * 情侣空间 动态
 */
class LoverSpaceDynamicFragment : BaseFragment() {

    private val mLoveSpaceViewModel by activityViewModels<LoverSpaceViewModel>()

    private val mAdapter = object : BaseQuickAdapter<CpMoments, BaseViewHolder>(R.layout.recycler_item_lover_space_dynamic), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: CpMoments) {
            //模板由 textParams 填充
            holder.setText(R.id.tv_content, TplBean(item.textTpl, item.textParams).preProcess().realTxt)
                .setText(R.id.tv_time, item.createTime)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_lover_space_dynamic

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_dynamic).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view_dynamic).layoutManager =
            LinearLayoutManager(context)
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // The cursor is the momentId of the last loaded item. When nothing is loaded yet it is
            // null and is passed on as is.
            mLoveSpaceViewModel.cpMoments(mAdapter.data.lastOrNull()?.momentId)
        }
        initViewModel()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun initViewModel() {
        mLoveSpaceViewModel.cpStatusData.observe(viewLifecycleOwner) {
            //开通后才有动态
            if (it == "Open") {
                mLoveSpaceViewModel.cpMoments()
            }
        }
        mLoveSpaceViewModel.momentsData.observe(viewLifecycleOwner) {
            // A null emission is ignored, so the list and the load-more state stay as they were.
            it ?: return@observe
            if (it.isPull) {
                mAdapter.setList(it.list)
            } else {
                mAdapter.addData(it.list)
            }
            // When hasMore is false, loadMoreEnd stops further load-more calls. Otherwise
            // loadMoreComplete lets the next scroll request another page.
            if (it.hasMore) {
                mAdapter.loadMoreModule.loadMoreComplete()
            } else {
                mAdapter.loadMoreModule.loadMoreEnd()
            }
            // This is checked after the update, so appending an empty page keeps the earlier items
            // on screen and the label hidden.
            requireView().findViewById<TextView>(R.id.tv_empty).visibility =
                if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
