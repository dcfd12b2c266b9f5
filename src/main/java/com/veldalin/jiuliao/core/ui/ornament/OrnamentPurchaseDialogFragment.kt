/*
 * Shows the price options of one dress item as a list, with a cancel row at the end. Tapping a
 * price asks the activity-scoped OrnamentCenterViewModel to buy it and shows a loading state. The
 * dialog watches that model's purchase status to clear the loading state and then either show the
 * error or close. initViews reads the arguments built by newInstance, then wires the observer and
 * the click handler, which use the stored product id and tab type.
 */
package com.veldalin.jiuliao.core.ui.ornament

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.bean.beans.OrnamentCenterDressAction
import com.veldalin.jiuliao.common.bean.beans.OrnamentCenterDressPriceItem
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.ViewOperators
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.setViewBgDrawable
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import com.veldalin.jiuliao.core.R

class OrnamentPurchaseDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Stores the tab type, product id and dress action in the fragment arguments, so they are
         * kept when the fragment is recreated. initViews reads them back using the same
         * IntentParamKey names as keys.
         */
        fun newInstance(
            tabType: String,
            prodId: Long,
            info: OrnamentCenterDressAction
        ): OrnamentPurchaseDialogFragment {
            val bundle = Bundle()
            bundle.putString(IntentParamKey.TAB_TYPE.name, tabType)
            bundle.putLong(IntentParamKey.PROD_ID.name, prodId)
            bundle.putParcelable(IntentParamKey.BEAN.name, info)
            val dialog = OrnamentPurchaseDialogFragment()
            dialog.arguments = bundle
            return dialog
        }


    }

    /**
     * Scoped to the host activity through activityViewModels, so the purchase status posted there
     * reaches this dialog and the model outlives it.
     */
    private val mActivityViewModel: OrnamentCenterViewModel by activityViewModels()

    private var mTabType: String = ""
    /**
     * Stays -1L when no product id argument exists, and that value is then passed to the purchase
     * call as it is.
     */
    private var mProdId: Long = -1L
    private var mSource: OrnamentCenterDressAction? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_ornament_purchase
    }

    override fun configDialog() {
        dialog?.window?.let {
            val lphoto = it.attributes
            // A dimAmount of 0.4f darkens the content behind the dialog by 40 percent.
            lphoto?.dimAmount = 0.4f
            it.attributes = lphoto
            setDialogSize(80, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initViews() {
        mTabType = arguments?.getString(IntentParamKey.TAB_TYPE.name, "") ?: ""
        mProdId = arguments?.getLong(IntentParamKey.PROD_ID.name, -1L) ?: -1L
        mSource = arguments?.getParcelable(IntentParamKey.BEAN.name)
        val mRootContainer = requireView().findViewById<ConstraintLayout>(R.id.cl_root)
        mRootContainer.setViewBgDrawable("#FFFFFF", 15, ViewOperators.TOP)
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        // For example, a source with two prices gives three rows: price, price, cancel. A null
        // source or an empty priceList gives only the cancel row.
        val list = mutableListOf<OrnamentCenterDressPriceItem>()
        mSource?.let {
            if (it.priceList.isNullOrEmpty().not()) {
                list.addAll(it.priceList ?: arrayListOf())
            }
        }
        // Adds a row flagged isCancel, always placed last. The adapter draws it as a cancel label,
        // and tapping it closes the dialog.
        list.add(OrnamentCenterDressPriceItem().apply {
            isCancel = true
        })
        mAdapter.setList(list)

        requireView().findViewById<StatePageView>(R.id.state_pager_view)
            .setBackgroundResource(R.color.transparent)
        // Hides the loading text inside the state page, so only the loading indicator itself is
        // shown.
        requireView().findViewById<StatePageView>(R.id.state_pager_view)
            .findViewById<View>(R.id.loading_text)?.hide()
        initViewModel()
        initEvents()
    }


    private fun initViewModel() {
        // Observes with the fragment as the lifecycle owner and ignores null statuses. Any state
        // other than NETWORK_ERROR counts as finished and dismisses the dialog. A network error
        // keeps the dialog open and toasts busiMessage, or an empty string when it is absent.
        mActivityViewModel.buyOrnamentStatus.observe(this@OrnamentPurchaseDialogFragment, Observer {
            it ?: return@Observer
            requireView().findViewById<StatePageView>(R.id.state_pager_view).showSuccess()
            if (it.state == NetStateType.NETWORK_ERROR) {
                ToastUtils.show(it.error?.busiMessage ?: "")
            } else {
                dismiss()
            }
        })
    }

    private fun initEvents() {
        mAdapter.onAdapterClickNew { _, _, position ->
            val item = mAdapter.getItem(position)
            if (item.isCancel) {
                dismiss()
            } else {
                // The loading state stays up until buyOrnamentStatus emits and the observer calls
                // showSuccess.
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()
                mActivityViewModel.buyOrnamentCenterDress(mProdId, item.tplId, mTabType)
            }

        }
    }

    /**
     * Created when the fragment is constructed, before initViews attaches it to rv_list.
     */
    private val mAdapter = object : BaseQuickAdapter<OrnamentCenterDressPriceItem, BaseViewHolder>(
        R.layout.item_ornament_price_list
    ) {
        override fun convert(holder: BaseViewHolder, item: OrnamentCenterDressPriceItem) {
            // Cancel rows hide the coin icon and the price and show "取消" in the time field. Price
            // rows set both views back to visible because view holders are reused.
            if (item.isCancel) {
                holder.setGone(R.id.iv_gold_coin, true)
                    .setGone(R.id.tv_price, true)
                    .setText(R.id.tv_time, "取消")
            } else {
                holder.setVisible(R.id.iv_gold_coin, true)
                    .setVisible(R.id.tv_price, true)
                    .setText(R.id.tv_time, item.priceDesc)
                    .setText(R.id.tv_price, item.price)
            }


        }
    }
}
