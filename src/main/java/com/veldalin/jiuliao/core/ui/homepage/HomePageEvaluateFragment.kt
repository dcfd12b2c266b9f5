/*
 * Dialog for tagging the viewed user. selected starts as the user's saved tags and changes as
 * recommended tags are tapped, up to maxEvaluateCnt. Each change is written to evaluateContent as
 * a comma-joined string. Submit calls evaluate(), and when evaluateFlag turns true a toast shows
 * and the dialog closes.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.RecomEvaluateAdapter
import com.veldalin.jiuliao.core.viewmodel.HomePageViewModel

/**
 * 评价TA：我给TA的评价，从推荐的评价标签里选（最多 maxEvaluateCnt 个）后提交
 */
class HomePageEvaluateFragment : BaseDialogFragment() {

    private val mHomePageViewModel by activityViewModels<HomePageViewModel>()

    private val mAdapter = RecomEvaluateAdapter()

    //选中的标签
    private val selected = mutableListOf<String>()

    override fun getLayoutId(): Int = R.layout.fragment_home_page_evaluate

    override fun initViews() {
        val rvTags = requireView().findViewById<RecyclerView>(R.id.rv_recom_tags)
        rvTags.layoutManager = FlexboxLayoutManager(requireContext())
        rvTags.adapter = mAdapter
        // The adapter gets this same list object, so it sees taps without a reset.
        // notifyItemChanged redraws only the tapped tag.
        mAdapter.evaluateList = selected
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            if (selected.contains(item)) {
                selected.remove(item)
            } else {
                // With no tag data, max is 0 and every new pick is refused. Example: max 3 with 3
                // already picked shows the toast and leaves the list unchanged. Unpicking is
                // always allowed.
                val max = mHomePageViewModel.evaluateTagsBean.value?.maxEvaluateCnt ?: 0
                if (selected.size >= max) {
                    ToastUtils.show("最多选择${max}个标签")
                    return@setOnItemClickListener
                }
                selected.add(item)
            }
            // Example: picks ["a", "b"] give "a,b"; no picks give an empty string.
            mHomePageViewModel.evaluateContent.value = selected.joinToString(",")
            mAdapter.notifyItemChanged(position)
        }
        requireView().findViewById<TextView>(R.id.tv_submit).onClickNew {
            if (selected.isEmpty()) {
                ToastUtils.show("请选择评价标签")
                return@onClickNew
            }
            mHomePageViewModel.evaluate()
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).onClickNew {
            dismiss()
        }
        showTags()
    }

    override fun reCoverView() {
        showTags()
    }

    private fun showTags() {
        // Does nothing until evaluateTagsBean has a value.
        val tags = mHomePageViewModel.evaluateTagsBean.value ?: return
        requireView().findViewById<TextView>(R.id.tv_title).text = "评价TA（最多${tags.maxEvaluateCnt}个）"
        requireView().findViewById<TextView>(R.id.tv_my_tags).text = tags.myEvaluateTagList.joinToString("  ")
        // Each showing drops unsubmitted taps and starts again from the saved tags.
        selected.clear()
        selected.addAll(tags.myEvaluateTagList)
        mHomePageViewModel.evaluateContent.value = selected.joinToString(",")
        mAdapter.setList(tags.recomTagList)
        // Tied to the view's lifecycle, so it is dropped when the view is destroyed. The flag is
        // set back to false before dismissing, so the next showing does not close at once.
        mHomePageViewModel.evaluateFlag.observe(viewLifecycleOwner) {
            if (it == true) {
                mHomePageViewModel.evaluateFlag.value = false
                ToastUtils.show("评价成功")
                dismiss()
            }
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM)
    }
}
