/*
 * Shows a 400dp bottom sheet that lists circle groups and hands the tapped group to a
 * caller-supplied listener. initViews sets up the list, subscribes to the view model's groupList,
 * shows the loading state and then calls queryList. The observer sends a successful result to
 * loadDataSuccess, which shows either the empty state or the filled list. A null or failed result
 * shows the error state instead.
 */
package com.veldalin.jiuliao.core.ui.dialog

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.CircleGroup
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.widgets.recycler.decoration.VerticalItemDecoration
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.GroupListViewModel
import kotlinx.android.synthetic.main.fragment_choose_topic_list.*

/**
 *    desc   : 选择话题fragment
 */
class ChooseTopicFragment : BaseBottomSheetFragment() {

    interface ChooseListener {
        fun choose(group: CircleGroup)
    }

    // Set by the caller before showing. If it is null, tapping a row still dismisses the sheet but
    // reports nothing.
    var mChooseListener: ChooseListener? = null

    private val adapter: BaseQuickAdapter<CircleGroup, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<CircleGroup, BaseViewHolder>(R.layout.item_dynamic_topic) {
            override fun convert(holder: BaseViewHolder, item: CircleGroup) {
                holder.getView<SimpleDraweeView>(R.id.sdv_header).loadImage(item.groupPic, 40f, 40f)
                holder.setText(R.id.tvTitle, item.groupName)
                    .setText(R.id.tvSubTitle, item.postNum.toString() + "条动态")
                // Rows are recycled, so the tag must be hidden explicitly when tagIcon is empty.
                // Otherwise a tag shown for an earlier item would stay visible.
                holder.getView<SimpleDraweeView>(R.id.sdv_tag).apply {
                    if (item.tagIcon.isNotEmpty()) {
                        show()
                        this.loadImage(item.tagIcon, 16f, 16f)
                    } else {
                        hide()
                    }
                }
            }

        }
    }

    private val mViewModel: GroupListViewModel by viewModels()

    override fun getHeight(): Int {
        return dp2px(400)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_choose_topic_list
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initViews() {
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = adapter
        mRecyclerView.addItemDecoration(VerticalItemDecoration(dp2px(5)))

        // getItemOrNull returns null for an index outside the data, and then neither choose nor
        // dismiss runs.
        adapter.onAdapterClickNew { _, _, i ->
            adapter.getItemOrNull(i)?.let {
                mChooseListener?.choose(it)
                dismiss()
            }
        }
        initViewModel()
        state_pager_view.background = null
        // The loading state stays until the groupList observer receives a value.
        state_pager_view.showLoading()
        mViewModel.queryList()
    }

    /**
     * 初始化ViewModel，事件监听
     */
    private fun initViewModel() {
        mViewModel.groupList.observe(this@ChooseTopicFragment, Observer {
            // A null value is treated like a failure. The error text falls back to an empty string
            // when no busiMessage is present.
            if (it != null && it.isSuccess()) {
                loadDataSuccess(it.requireT())
            } else {
                state_pager_view.showError(errorTxt = it?.error?.busiMessage ?: "")
            }
        })
    }

    private fun loadDataSuccess(info: RootListData<CircleGroup>) {
        // An empty list only switches to the empty state and leaves the adapter's data as it was.
        if (info.list.isEmpty()) {
            state_pager_view.showEmpty(emptyTxt = "当前没有话题！")
        } else {
            state_pager_view.showSuccess()
            adapter.setNewInstance(info.list)
        }
    }
}
