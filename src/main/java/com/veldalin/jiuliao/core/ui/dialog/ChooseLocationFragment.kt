/*
 * Bottom sheet that lets the user pick a point of interest near a given location. newInstance
 * stores a LocationBean under "LatLng"; initViews reads it, shows loading and asks
 * LocationQueryViewModel for nearby results. The search button repeats the query with a typed
 * keyword. Results arrive through poiResultData2, which switches the state page to empty or
 * success and fills the adapter. Tapping a row hands the PoiItem to mChooseListener and dismisses
 * the sheet.
 */
package com.veldalin.jiuliao.core.ui.dialog

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.publish.LocationQueryViewModel
import com.veldalin.maplib.LocationBean

/**
 * 选择地理位置
 *
 */
class ChooseLocationFragment : BaseBottomSheetFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_choose_location

    /**
     * Scoped to this fragment by viewModels(), so queries and results belong to this sheet only.
     */
    private val mViewModel: LocationQueryViewModel by viewModels()

    /**
     * Read once from the arguments in initViews. It is null when the factory was not used.
     */
    private var currentLatLng: LocationBean? = null

    /**
     * Public so the host can assign it after newInstance. If it is still null when a row is
     * tapped, the choice is dropped but the sheet still closes.
     */
    var mChooseListener: ChooseListener? = null

    companion object {
        fun newInstance(latLng: LocationBean): ChooseLocationFragment {
            val bundle = Bundle()
            bundle.putParcelable("LatLng", latLng)

            val fragmentDialog = ChooseLocationFragment()
            fragmentDialog.arguments = bundle

            return fragmentDialog
        }
    }

    override fun initViews() {
        // This key must match the one written in newInstance.
        currentLatLng = arguments?.getParcelable("LatLng")
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        adapter.onAdapterClickNew { _, _, position ->

            adapter.getItemOrNull(position)?.let {
                mChooseListener?.choose(it)
                dismiss()
            }
        }

        // The observer is registered before the first query is fired.
        initViewModel()
        requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()
        // Both the first query and the search handler need a location. When currentLatLng is null,
        // neither is set up.
        currentLatLng?.let {
            mViewModel.queryLocation(latLng = it, activity = requireActivity())
            requireView().findViewById<TextView>(R.id.tv_search).onClickNew {
                // The text is trimmed, so input made only of spaces counts as empty and shows a
                // toast instead of running a query.
                val key = requireView().findViewById<EditText>(R.id.et).text.trim().toString()
                if (key.isNotEmpty()) {
                    // Runs a keyword query around the same centre. The elvis return inside the
                    // lambda covers currentLatLng being a var.
                    mViewModel.queryLocation(key, currentLatLng ?: return@onClickNew, requireActivity())
                } else {
                    ToastUtils.show("请输入关键字再搜索")
                }

            }
        }
    }

    override fun getHeight(): Int {
        // Fixed sheet height of 410 dp, converted to pixels.
        return dp2px(410)
    }

    private fun initViewModel() {
        mViewModel.poiResultData2.observe(this, Observer {

            // A null result and an empty list both end in the empty state, but only a null result
            // also shows a toast.
            if (it != null) {
                loadDataSuccess(it)
            } else {
                requireView().findViewById<StatePageView>(R.id.state_pager_view)
                    .showEmpty(
                        emptyTxt = "附近2公里没有此位置"
                    )
                ToastUtils.show("附近2公里没有此位置")
            }

        })
    }

    private fun loadDataSuccess(info: List<PoiItem>) {

        if (info.isEmpty()) {
            requireView().findViewById<StatePageView>(R.id.state_pager_view).showEmpty(
                emptyTxt = "附近2公里没有此位置"
            )
        } else {
            requireView().findViewById<StatePageView>(R.id.state_pager_view).showSuccess()
            // Replaces the adapter's list with a mutable copy, discarding any earlier results.
            adapter.setNewInstance(info.toMutableList())
        }

    }

    private val adapter by lazy {
        object : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_choose_location) {
            override fun convert(holder: BaseViewHolder, item: PoiItem) {
                // Each row shows the POI's title with its snippet beneath.
                holder.setText(R.id.tvTitle, item.title)
                    .setText(R.id.tvSubTitle, item.snippet)
            }
        }
    }

    interface ChooseListener {
        fun choose(poi: PoiItem)
    }


}
