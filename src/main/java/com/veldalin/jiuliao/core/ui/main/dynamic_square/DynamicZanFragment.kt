/*
 * Lists who liked or who rewarded a post, one kind per instance. Both kinds share the
 * activity-scoped DynamicZanViewModel, so sibling fragments in the same activity write one set of
 * counts. Each instance observes only its own result LiveData and queries once, with true, when
 * its view is built.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.bean.beans.DynamicZanItemBean
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.core.R

/**
 * 动态的点赞列表（zan）或打赏列表（reward），在 DynamicZanListDialogFragment 里切换
 */
class DynamicZanFragment : BaseFragment() {
    companion object {
        fun newInstance(type: String): DynamicZanFragment {
            val fragment = DynamicZanFragment()
            fragment.arguments = Bundle().apply { putString(IntentParamKey.TYPE.name, type) }
            return fragment
        }
    }

    private val mViewModel: DynamicZanViewModel by activityViewModels()

    /**
     * Only the exact string "reward" selects rewards; any other or missing type shows likes.
     */
    private val isReward by lazy { arguments?.getString(IntentParamKey.TYPE.name) == "reward" }

    private val mAdapter = object : BaseQuickAdapter<DynamicZanItemBean, BaseViewHolder>(R.layout.item_dynamic_zan) {
        override fun convert(holder: BaseViewHolder, item: DynamicZanItemBean) {
            holder.setText(R.id.tv_nickname, item.nickname)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_dynamic_zan

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val list = rootView.findViewById<RecyclerView>(R.id.rv_zan)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = mAdapter
        (if (isReward) mViewModel.rewardResult else mViewModel.zanResult).observe(viewLifecycleOwner) {
            // Responses without data, such as failures, change nothing.
            val info = it.t ?: return@observe
            // isPull replaces the rows; otherwise they are appended.
            if (info.isPull) mAdapter.setList(info.list) else mAdapter.addData(info.list)
            // Every response updates both shared counts, whichever list it came from.
            mViewModel.zanNumber.value = info.praiseNum.toString()
            mViewModel.reawrdNumber.value = info.rewardNum.toString()
        }
        if (isReward) mViewModel.queryRewardList(true) else mViewModel.queryPraiseList(true)
    }
}
