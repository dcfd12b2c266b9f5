/*
 * Shows tags grouped under title rows in a wrapping grid, lets the user toggle them up to a limit,
 * and saves the chosen ids. The view model's tag data, load state and success flag drive the
 * screen through observers. Selection lives on each SingleTag as the string "True" or "False". The
 * view model keeps a running count that the click handler and the counter label share. Saving
 * reads the view model's tag data, not the adapter's list.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.bean.beans.SingleTag
import com.veldalin.jiuliao.common.bean.beans.TagListBean
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.UpdateTagAdapter
import com.veldalin.jiuliao.core.viewmodel.UpdateTagViewModel
import kotlinx.android.synthetic.main.act_update_tag.*

class UpdateTagActivity : BaseActivity() {

    // Activity-scoped view model holding the tag data, load state, success flag, selected count
    // and maximum count used throughout this screen.
    private val viewModel: UpdateTagViewModel by viewModels()

    private val mAdapter = UpdateTagAdapter()

    override fun getLayoutId(): Int = R.layout.act_update_tag

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initRecyclerView()

        initViewModel()

        // The adapter and observers are set up first, so the query's results have somewhere to go.
        viewModel.queryAllTag()
    }

    override fun initEvents(rootView: View) {
        // 返回
        ivback.onClickNew {
            finish()
        }
        // 保存按钮
        tv_save.onClickNew {
            // Builds a comma-joined id string; for example, selected tags 3 and 7 give "3,7", and
            // no selection gives an empty string.
            val stb = StringBuffer()
            // Toggles made in the list show up here because the adapter holds the same SingleTag
            // objects taken from each type's tagList. Title rows are not in tagBean, so they never
            // reach this string.
            viewModel.tagBean.value?.typeList?.forEach { tagType->
                tagType.tagList.forEach { tag ->
                    if (tag.selected == "True") {
                        // A comma goes only before the second and later ids.
                        if (stb.isNotEmpty()) {
                            stb.append(",")
                        }
                        stb.append(tag.tagId)
                    }
                }
            }
            // If the tag data is null, the empty string is still sent.
            viewModel.updateTag(stb.toString())
        }
    }

    private fun initViewModel() {
        viewModel.tagBean.observe(this, Observer { tagBean ->
            tagBean?.run {
                // Each new tag data value rebuilds the whole list.
                showViewByData(tagBean)
            }
        })
        viewModel.loadState.observe(this, Observer { state ->
            state?.run {
                // States other than these three are ignored.
                when (state.state) {
                    NetStateType.SUCCESS -> {
                        state_pager_view.showSuccess()
                    }
                    NetStateType.NETWORK_ERROR -> {
                        ToastUtils.show("网络异常")
                        // The error view's button re-runs the same query.
                        state_pager_view.showError(btnClick = View.OnClickListener {
                            viewModel.queryAllTag()
                        })
                    }
                    NetStateType.LOADING -> {
                        state_pager_view.showLoading()
                    }
                    else -> {
                    }
                }
            }
        })
        // The screen closes only when the flag is exactly true.
        viewModel.successFlag.observe(this, Observer {
            if (it == true) {
                finish()
            }
        })
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = FlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
        }
        recycler_view.adapter = mAdapter.apply {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The safe cast yields null for a missing or foreign item, and the click is
                    // then ignored.
                    val item = adapter.getItemOrNull(position) as? SingleTag
                    item?.run {
                        // Rows built as titles in showViewByData carry localTitle "True" and
                        // cannot be toggled.
                        if (localTitle != "True") {
                            // 非标题的标签
                            if (item.selected == "True") {
                                // 应该改成非选择
                                item.selected = "False"
                                mAdapter.notifyItemChanged(position)
                                // 记录数
                                viewModel.selCount -= 1
                                showSelCount()
                            } else {
                                // The limit is checked only when selecting. With a maximum of 5
                                // and 5 already chosen, a sixth tap shows the toast, while
                                // deselecting is always allowed.
                                if (viewModel.selCount >= viewModel.maxSelCount) {
                                    // 提示说
                                    ToastUtils.show("最多可选择${viewModel.maxSelCount}个标签")
                                } else {
                                    // 改成选择状态
                                    item.selected = "True"
                                    mAdapter.notifyItemChanged(position)
                                    // 要添加计算
                                    viewModel.selCount += 1
                                    showSelCount()
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * 有tag了，需要绑定到view上面去
     */
    private fun showViewByData(tagBean: TagListBean) {

        // Shows the count held by the view model; it is not recomputed from the flags in tagBean.
        showSelCount()

        // Flattens each type into a title row followed by its tags; two types with 2 and 3 tags
        // give 7 rows.
        val datas = arrayListOf<SingleTag>()
        tagBean.typeList.forEach { type ->
            // 添加标题
            datas.add(SingleTag(tagName = type.typeName, localTitle = "True"))
            // 添加所有的标签
            datas.addAll(type.tagList)
        }
        // Replaces the adapter's whole data set with this list.
        mAdapter.setNewInstance(datas)
    }

    /**
     * 显示 已选/总数量
     */
    private fun showSelCount() {
        tv_sel_count.text = "已选 ${viewModel.selCount}/${viewModel.maxSelCount}"
    }
}
