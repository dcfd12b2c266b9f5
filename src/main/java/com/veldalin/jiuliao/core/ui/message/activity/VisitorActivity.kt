/*
 * Paged list of visitors. loadData() fetches the first page and loadData(true) fetches the next.
 * Each visitorBean result replaces the list or appends to it, then sets whether more pages can
 * load. Tapping a row opens that visitor's home page by user id.
 */
package com.veldalin.jiuliao.core.ui.message.activity

import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.adapter.VisitorAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.VisitorViewModel

import kotlinx.android.synthetic.main.activity_visitor.*

/**
 * 访客记录：谁看过我
 */
class VisitorActivity : BaseActivity() {

    private val mViewModel: VisitorViewModel by viewModels()

    private val mAdapter = VisitorAdapter()

    override fun getLayoutId(): Int = R.layout.activity_visitor

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        // Reaching the end of the list asks for the next page.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.loadData(true)
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            val bundle = Bundle()
            bundle.putLong("UserId", item.userId)
            // The home page reads the user id from the "UserId" key of the bundle.
            ARouter.getInstance().build("/core/activity/HomePageActivity").with(bundle).navigation()
        }

        mViewModel.visitorBean.observe(this) {
            // isPull marks a first or refreshed page, which replaces the list; any other page is
            // appended.
            if (it.isPull) {
                mAdapter.setList(it.list)
            } else {
                mAdapter.addData(it.list)
            }
            // loadMoreComplete allows another load-more; loadMoreEnd stops further load-more
            // calls.
            if (it.hasMore) {
                mAdapter.loadMoreModule.loadMoreComplete()
            } else {
                mAdapter.loadMoreModule.loadMoreEnd()
            }
            // Checked after merging, so the empty hint shows only when no visitors are loaded at
            // all.
            tv_empty.visibility = if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
        }
        mViewModel.loadData()
    }

    override fun initEvents(rootView: View) {
        iv_back.onClickNew { finish() }
    }
}
