package com.veldalin.jiuliao.core.ui.homepage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.HomeTownCircumListAdapter
import com.veldalin.jiuliao.core.viewmodel.HomeTownEditViewModel

/**
 * 家乡周边的一个标签页：家乡配置里这一文化类型（cultureType）的条目
 */
class HomeTownCircumFragment : BaseFragment() {

    companion object {
        fun newInstance(type: String): HomeTownCircumFragment {
            return HomeTownCircumFragment().apply {
                arguments = Bundle().apply { putString(IntentParamKey.TYPE.name, type) }
            }
        }
    }

    private val mHomeTownViewModel: HomeTownEditViewModel by viewModels()

    private val mAdapter by lazy { HomeTownCircumListAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_home_town_circum

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val type = arguments?.getString(IntentParamKey.TYPE.name) ?: ""
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = mAdapter
        mHomeTownViewModel.homeTownData.observe(viewLifecycleOwner, Observer {
            mAdapter.setList(it.cultureList.firstOrNull { culture -> culture.cultureType == type }?.cultureConfigList)
        })
        mHomeTownViewModel.queryHomeTownInfo()
    }
}
