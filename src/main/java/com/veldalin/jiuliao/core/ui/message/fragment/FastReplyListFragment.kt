/*
 * Shows quick-reply phrases in one of two modes chosen by the "Hot" argument: a hot list, or the
 * user's own list with adding, deleting and rotating tips. initViews reads the mode before it
 * registers the observers for that mode, and lazyLoadData asks the activity-scoped view model for
 * the matching list. LiveData from the view model fills the adapter. Tapping a usable item puts it
 * back into the view model and sets a dismiss flag.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veldalin.jiuliao.common.base.BaseLazyFragment
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.adapter.FastReplyListAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.FastReplyListViewModel
import kotlinx.android.synthetic.main.fragment_fast_reply_list.*
import java.util.Collections
import org.jetbrains.anko.textColor

/**
 * @Description 常用语列表
 */

class FastReplyListFragment : BaseLazyFragment() {

    companion object {
        /**
         * The key "Hot" must match the one initViews reads, or the fragment falls back to the
         * own-list mode.
         */
        fun newInstance(hot: Boolean): FastReplyListFragment {
            val fragment = FastReplyListFragment()
            val bundle = Bundle()
            bundle.putBoolean("Hot", hot)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * initViewModel, initViews and lazyLoadData all branch on this flag; it stays false until
     * initViews reads the arguments.
     */
    private var hot = false

    override fun getLayoutId() = R.layout.fragment_fast_reply_list

    override fun lazyLoadData() {
        if (hot) {
            mFastReplyListViewModel.queryHotReplyList()
        } else {
            mFastReplyListViewModel.queryReplyList()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // With no arguments the result is false, so the own-list mode with add and delete is used.
        hot = arguments?.getBoolean("Hot", false) ?: false
        initViewModel()
        mAdapter.hot = hot
        initRecyclerView()

    }

    /**
     * An empty list hides the tip bar. Otherwise each tip becomes a 22dp full-width text row in
     * the flipper.
     */
    private fun initVF(strList: List<String>) {
        if (strList.isEmpty()) {
            fl_tips.hide()
        } else {
            fl_tips.show()
            val decolor = GlobalUtils.formatColor("#FF724204", R.color.black_999)
            // Clears earlier rows so a repeated emission does not stack duplicate tips.
            vf_tips.removeAllViews()
            //打乱提示顺序
            Collections.shuffle(strList)
            strList.forEach {
                val view = TextView(requireContext())
                view.textSize = 16f
                view.textColor = decolor
                view.text = it
                view.gravity = Gravity.CENTER_VERTICAL
                vf_tips.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(22))
            }
            // With a single tip there is nothing to rotate, so that row stays shown without
            // flipping.
            if (strList.size > 1) {
                vf_tips.startFlipping()
            }
        }

    }

    private fun initViewModel() {
        if (hot) {
            mFastReplyListViewModel.hotReplyListData.observe(this, Observer {
                if (it != null) {
                    // The adapter gets a mutable copy of the emitted hot list.
                    mAdapter.setNewInstance(it.toMutableList())
                }
            })
        } else {
            mFastReplyListViewModel.replyListData.observe(this, Observer {
                if (it != null) {
                    mAdapter.setNewInstance(it.list)
                    // An empty tipList skips initVF, so whatever the tip bar showed before stays
                    // as it is.
                    if (it.tipList.isNotEmpty()) {
                        initVF(it.tipList)
                    }
                }
            })
            mFastReplyListViewModel.addReplyBean.observe(this, Observer {
                if (it != null) {
                    mAdapter.addData(0, it)
                    // Clearing the value stops a later re-observation from inserting the same bean
                    // again. The null this emits is skipped by the check above.
                    mFastReplyListViewModel.addReplyBean.value = null
                }
            })
            mFastReplyListViewModel.delReplyBean.observe(this, Observer {
                if (it != null) {
                    mAdapter.remove(it)
                }
            })
        }
    }

    private fun initRecyclerView() {
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(requireContext())
        mAdapter.setEmptyView(
            MixedHelper.getEmptyView(
                requireContext(),
                "暂无常用语\n快点击下方按钮添加吧",
                false,
                null,
                "添加常用语",
                View.OnClickListener {
                    // For example, with limitNum 10 and 10 items, a toast shows and no dialog
                    // opens.
                    if (mAdapter.itemCount >= mFastReplyListViewModel.limitNum) {
                        ToastUtils.show("最多只可添加" + mFastReplyListViewModel.limitNum + "条常用语")
                        return@OnClickListener
                    }
                    AddReplyFragment().show(childFragmentManager, "AddReplyFragment")
                })
        )
        if (!hot) {
            // Deleting is offered only in the own-list mode. The close icon sends a request to the
            // view model, and the row leaves the adapter only when delReplyBean emits.
            mAdapter.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_close) {
                    mAdapter.getItemOrNull(position)?.apply {
                        mFastReplyListViewModel.delQuickReply(this)
                    }
                }
            }
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItemOrNull(position)?.let {
                // A null remainTimes passes unchecked. A value of 0 or below shows the toast and
                // publishes nothing.
                if (it.remainTimes != null && it.remainTimes!! <= 0) {
                    ToastUtils.show("该常用语使用次数已用完")
                    return@let
                }
                // The chosen reply is set before the dismiss flag, so an observer of the flag can
                // already read the content.
                mFastReplyListViewModel.fastReplyContentData.value = it
                mFastReplyListViewModel.editDismissFlag.value = true
            }
        }
    }

    /**
     * Scoped to the activity, so every fragment in that activity that uses activityViewModels
     * shares this instance and its LiveData.
     */
    private val mFastReplyListViewModel: FastReplyListViewModel by activityViewModels()

    val mAdapter = FastReplyListAdapter()

}
