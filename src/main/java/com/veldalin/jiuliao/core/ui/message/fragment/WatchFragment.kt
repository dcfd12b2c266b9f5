/*
 * Shows one paged list of visit records, chosen by a type string that newInstance stores in the
 * arguments and initViews reads back. loadData fetches from the current offset and either replaces
 * the adapter's list on a refresh or appends to it on load more, while the adapter's load-more
 * module asks for each next page. offset is the shared paging cursor: a refresh resets it to 0 and
 * each page adds its item count.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseLazyFragment
import com.veldalin.jiuliao.common.bean.beans.WatchHistoryBean
import com.veldalin.jiuliao.common.bean.forms.WatchForm
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.core.R

import kotlinx.android.synthetic.main.fragment_watch.*
import kotlinx.coroutines.launch

/**
 * 看过我 / 我看过的 列表，type 为 WatchForm 的 visitType
 */
class WatchFragment : BaseLazyFragment() {

    companion object {
        fun newInstance(type: String): WatchFragment {
            val fragment = WatchFragment()
            // The key "TYPE" must match the one initViews reads; a missing argument becomes an
            // empty type.
            fragment.arguments = Bundle().apply { putString("TYPE", type) }
            return fragment
        }
    }

    private val socialService: SocialService by lazy {
        Requests.create(SocialService::class.java)
    }

    private var type = ""

    private var offset = 0

    private val mAdapter = object : BaseQuickAdapter<WatchHistoryBean, BaseViewHolder>(R.layout.recycler_item_watch), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: WatchHistoryBean) {
            holder.getView<SimpleDraweeView>(R.id.sdv_header).loadImage(item.headPic, 60f, 60f)
            // The visit count is shown inside a fixed label, e.g. a count of 3 gives "第3次".
            holder.setText(R.id.tv_nickname, item.nickName)
                    .setText(R.id.tv_visitor_time, item.visitTime)
                    .setText(R.id.tv_visitor_count, "第" + item.visitCount + "次")
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_watch

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        type = arguments?.getString("TYPE") ?: ""
        recycler_view.layoutManager = LinearLayoutManager(requireContext())
        recycler_view.adapter = mAdapter
        // Reaching the end of the list asks for the next page, which keeps the offset and appends.
        mAdapter.loadMoreModule.setOnLoadMoreListener { loadData(true) }
    }

    override fun lazyLoadData() {
        loadData()
    }

    private fun loadData(loadMore: Boolean = false) {
        if (!loadMore) {
            // Reset before the coroutine starts, so a refresh always asks from the first item.
            offset = 0
        }
        lifecycleScope.launch {
            try {
                val bean = socialService.watchList(WatchForm(type, offset)).dataConvert()
                // For example, a first page of 20 records moves offset to 20, so the next
                // load-more asks from 20.
                offset += bean.list.size
                if (loadMore) mAdapter.addData(bean.list) else mAdapter.setList(bean.list)
                // When hasMore is false the list is marked as ended, so the load-more listener is
                // not called again.
                if (bean.hasMore) mAdapter.loadMoreModule.loadMoreComplete() else mAdapter.loadMoreModule.loadMoreEnd()
                // The empty hint follows the whole adapter list, not just this page.
                tv_empty.visibility = if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the list keeps what it already had and the load-more row shows the
                // failed state.
                mAdapter.loadMoreModule.loadMoreFail()
                tv_empty?.visibility = if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }
}
