/*
 * One pager page of HomeTownActivity for a single culture type, passed as a fragment argument. It
 * shares the activity's HomeTownEditViewModel and lists that type's items from homeTownInfo in a
 * two-column grid. A tap flips the item's mark between "True" and "False" in place, within the
 * type's totalMarkNum, then sets the same info object back so both the activity's chips and this
 * list redraw.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.HomeTownCircumListAdapter
import com.veldalin.jiuliao.core.viewmodel.HomeTownEditViewModel

/**
 * 家乡周边的一个标签页（HomeTownActivity）：我家乡这一文化类型（cultureType）的条目，点一下选上或取消，
 * 一类最多选 totalMarkNum 个
 */
class HomeTownCircumFragment : BaseFragment() {

    companion object {
        fun newInstance(type: String): HomeTownCircumFragment {
            return HomeTownCircumFragment().apply {
                // Stored under the name of IntentParamKey.TYPE; initViews reads it back under the
                // same key.
                arguments = Bundle().apply { putString(IntentParamKey.TYPE.name, type) }
            }
        }
    }

    private val mHomeTownViewModel: HomeTownEditViewModel by activityViewModels()

    private val mAdapter by lazy { HomeTownCircumListAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_home_town_circum

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing argument yields an empty string.
        val type = arguments?.getString(IntentParamKey.TYPE.name) ?: ""
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = mAdapter
        mAdapter.markContent = "已选"
        mHomeTownViewModel.homeTownInfo.observe(viewLifecycleOwner, Observer {
            // toList gives the adapter its own list, while the items in it are still the shared
            // objects whose mark is changed.
            mAdapter.setList(it.cultureList.firstOrNull { culture -> culture.cultureType == type }?.cultureConfigList?.toList())
        })
        mAdapter.setOnItemClickListener { _, _, position ->
            val info = mHomeTownViewModel.homeTownInfo.value ?: return@setOnItemClickListener
            val culture = info.cultureList.firstOrNull { it.cultureType == type } ?: return@setOnItemClickListener
            // A position outside the type's list is ignored.
            val item = culture.cultureConfigList.getOrNull(position) ?: return@setOnItemClickListener
            if (item.mark == "True") {
                item.mark = "False"
            } else {
                // Example: with totalMarkNum 3 and three items already "True", a fourth tap shows
                // the toast and changes nothing. Unmarking is always allowed.
                if (culture.cultureConfigList.count { it.mark == "True" } >= culture.totalMarkNum) {
                    ToastUtils.show("${culture.cultureTypeText}最多可选${culture.totalMarkNum}个")
                    return@setOnItemClickListener
                }
                item.mark = "True"
            }
            // Reassigning the same object notifies all observers of the changed mark.
            mHomeTownViewModel.homeTownInfo.value = info
        }
    }
}
