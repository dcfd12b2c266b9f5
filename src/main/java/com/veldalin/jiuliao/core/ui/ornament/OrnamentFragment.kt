/*
 * Shows one tab of an ornament center: a three-column grid of dress items, a preview area chosen
 * by the tab code, and a submit button whose label follows the selected item's action. Data flows
 * from queryInfo/queryNextData on the tab view model into the firstResult and loadMoreResult
 * observers, and refreshData fills the adapter. Tapping an item posts it to showStyleResult, which
 * redraws the preview and the button. The button then opens a purchase dialog, follows a touch
 * target or sends an equip request, and the answer to that request returns through equipStatus.
 * The adapter's selInfo and equipMap and the activity-scoped view model are shared by these paths,
 * and refreshes asked for while paused wait until the next resume.
 */
package com.veldalin.jiuliao.core.ui.ornament

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseVMFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.OrnamentCenterDress
import com.veldalin.jiuliao.common.bean.beans.OrnamentCenterDressItem
import com.veldalin.jiuliao.common.bean.beans.OrnamentCenterTabItem
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.ViewOperators
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setViewBgDrawable
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.widgets.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.jiuliao.common.widgets.recycler.decoration.HorizontalItemDecoration
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.OrnamentBadgeAdapter
import com.veldalin.jiuliao.core.adapter.OrnamentListAdapter
import com.rd.utils.DensityUtils

/**
 * Tab screen driven by OrnamentCenterTabViewModel; the tab code stored in mTabType decides which
 * preview views are used and how equip results are labelled.
 */
class OrnamentFragment : BaseVMFragment<OrnamentCenterTabViewModel>() {

    /**
     * Grid adapter used by every observer and click handler; its selInfo, selIndex and equipMap
     * carry the current selection and worn items.
     */
    private val mAdapter by lazy {
        OrnamentListAdapter()
    }

    /**
     * Badge strip adapter; it is attached to a RecyclerView only on the "Medal" tab.
     */
    private val mBadgeAdapter by lazy {
        OrnamentBadgeAdapter()
    }

    /**
     * Scoped to the host activity, so purchase status, the refresh flag and full-screen playback
     * are shared with other fragments of that activity.
     */
    private val mActivityViewModel: OrnamentCenterViewModel by activityViewModels()


    /**
     * True only between onResume and onPause; refreshView reads it to decide whether to query now
     * or defer.
     */
    private var mIsResume = false
    /**
     * Remembers a refresh asked for while paused; onResume replays it through refreshView.
     */
    private var mIsRefresh = false

    override fun getLayoutId(): Int = R.layout.fragment_ornament

    override fun lazyLoadData() {
        // First page request; its result arrives through firstResult.
        mViewModel.queryInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdapter.clear()
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The tab comes from the arguments written by newInstance; a missing bundle or tab yields
        // "", which matches no branch below, so no extra preview view is revealed.
        mViewModel.mTabType =
            arguments?.getParcelable<OrnamentCenterTabItem>(IntentParamKey.TAB_TYPE.name)?.code ?: ""
        when (mViewModel.mTabType) {
            "ChatBubble" -> {
                requireView().findViewById<FrameLayout>(R.id.fl_bubble_content).show()
            }
            "Car" -> {
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_ani_small).show()
            }
            "Medal" -> {
                requireView().findViewById<FrameLayout>(R.id.fl_badge_root).show()
                // Medal tab: horizontal badge strip with 15dp gaps, and the grid adapter is
                // switched into medal mode.
                requireView().findViewById<RecyclerView>(R.id.rv_badge_list).layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                requireView().findViewById<RecyclerView>(R.id.rv_badge_list)
                    .addItemDecoration(HorizontalItemDecoration(DensityUtils.dpToPx(15)))
                requireView().findViewById<RecyclerView>(R.id.rv_badge_list).adapter = mBadgeAdapter
                mAdapter.medal = true
            }
            "HeadFrame" -> {
                // Head frames are shown at 120dp square over the user's avatar; the size is
                // changed only when the view sits in a ConstraintLayout.
                val layoutParams =
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_ani_small).layoutParams
                if (layoutParams is ConstraintLayout.LayoutParams) {
                    layoutParams.width = DensityUtils.dpToPx(120)
                    layoutParams.height = DensityUtils.dpToPx(120)
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_ani_small).layoutParams =
                        layoutParams
                }
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_user_header).show()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_ani_small).show()
            }
        }
        // mTabType must already be set here, because the observers and click handlers registered
        // next branch on it.
        initRecyclerView()
        initViewModel()
    }

    private fun initRecyclerView() {
        requireView().findViewById<ImageView>(R.id.btn_preview_full)
            .setViewBgDrawable("#1AFFFFFF", 8, ViewOperators.NONE)
        requireView().findViewById<TextView>(R.id.tv_preview)
            .setViewBgDrawable("#1AFFFFFF", 8, ViewOperators.RIGHT)
        requireView().findViewById<View>(R.id.list_bg).setViewBgDrawable("#FFFFFF", 15, ViewOperators.TOP)
        // Three columns; the span lookup below decides how many each item takes.
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.rv_list)
            .addItemDecoration(GridLayoutSpaceItemDecoration(dp2px(5f)))
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        // With no data every position spans 1 column; with data, position 0 spans 1 and every
        // later position spans all 3. For example, positions 0 and 1 become one single-column cell
        // followed by a full-width row.
        mAdapter.setGridSpanSizeLookup { gridLayoutManager, position, spanCount ->
            val computerCount: Int = if (mAdapter.data.isNullOrEmpty()) {
                1
            } else {
                if (position == 0) {
                    1
                } else {
                    3
                }
            }
            computerCount
        }
    }

    private fun initViewModel() {
        // Null values are skipped so a cleared LiveData does nothing; errors go to loadDataFail
        // with the result's own isRefresh flag.
        mViewModel.firstResult.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            if (it.isSuccess()) {
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showSuccess()
                refreshData(it.requireT())
            } else if (it.state == NetStateType.ERROR) {
                loadDataFail(it.isRefresh)
            }
        })
        // Handled the same way as the first page; refreshData tells pull from load-more by the
        // page's isPull flag.
        mViewModel.loadMoreResult.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            if (it.isSuccess()) {
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showSuccess()
                refreshData(it.requireT())
            } else if (it.state == NetStateType.ERROR) {
                loadDataFail(it.isRefresh)
            }
        })
        // Result of equipOrnamentCenterDress. The loading overlay shown by the submit button is
        // dismissed first, whether the call succeeded or failed.
        mViewModel.equipStatus.observe(this, Observer {
            if (it == null) {
                return@Observer
            }

            requireView().findViewById<StatePageView>(R.id.state_pager_view).showSuccess()
            if (it.isSuccess()) {
                // Without a selected item there is nothing to update, so the result is dropped.
                val info = mAdapter.selInfo ?: return@Observer
                // Outside the Medal tab only one item can be worn. When the server reports a new
                // item as worn, each position recorded in equipMap is reset to "Wear" and redrawn
                // with payload 2. Values that fail to parse, or rows that are not dress items, are
                // skipped.
                if (mViewModel.mTabType != "Medal" && mAdapter.equipMap.isNotEmpty()) {
                    if (it.requireT().equip == "True") {
                        for (index in mAdapter.equipMap) {
                            try {
                                val prodId = index.key.toInt()
                                val oldEquip = index.value.toInt()
                                val item =
                                    (mAdapter.getItem(oldEquip) as MultiBean).content as? OrnamentCenterDressItem
                                if (item != null) {
                                    item.equip = false
                                    item.actionInfo.action = "Wear"
                                    mAdapter.notifyItemChanged(oldEquip, 2)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                // Any value other than "False" counts as worn. Car and Medal items can be taken
                // off, so they get "CancelWear". The other tabs get "CurrentWear", which the
                // button shows greyed out.
                info.equip = it.requireT().equip != "False"
                if (info.equip) {
                    info.actionInfo.action =
                        if (mViewModel.mTabType == "Car" || mViewModel.mTabType == "Medal") {
                            "CancelWear"
                        } else {
                            "CurrentWear"
                        }
                } else {
                    info.actionInfo.action = "Wear"
                }
                //刷新列表
                mAdapter.notifyItemChanged(info.selIndex, 2)
                // Posting the updated item again redraws the button and the preview from its new
                // action.
                mViewModel.showStyleResult.value = info
                // Header slots: wearing fills the first slot whose prodPic is empty, and taking
                // off empties the slot whose prodId matches. For example, slots [A, ""] after
                // wearing B become [A, B].
                if (mViewModel.mTabType == "Medal") {
                    //勋章需要刷新头部
                    for (item in mBadgeAdapter.data) {
                        if (info.equip && item.prodPic.isEmpty()) {
                            item.prodId = info.prodId
                            item.prodPic = info.prodPic
                            item.equip = info.equip
                            break
                        } else if (!info.equip && info.prodId == item.prodId) {
                            item.prodPic = ""
                            break
                        }
                    }
                    mBadgeAdapter.notifyDataSetChanged()
                }

            } else if (it.state == NetStateType.ERROR) {
                // Shows the server's business message, or an empty toast when there is none.
                ToastUtils.show(it.error?.busiMessage ?: "")
            }

        })
        mViewModel.showStyleResult.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            // Reset to the purple background on every update, because "Get", "Over" and
            // "CurrentWear" grey it out; without this reset the grey would carry over to the next
            // selected item.
            requireView().findViewById<TextView>(R.id.btn_submit)
                .setViewBgDrawable("#AD61FE", 8, ViewOperators.NONE)
            requireView().findViewById<RelativeLayout>(R.id.rl_submit).show()
            when (it.actionInfo.action) {
                "Buy" -> {
                    requireView().findViewById<TextView>(R.id.btn_submit).text = "立即购买"
                }
                "Wear" -> {
                    requireView().findViewById<TextView>(R.id.btn_submit).text = "佩戴"
                }
                "CancelWear" -> {
                    requireView().findViewById<TextView>(R.id.btn_submit).text = "取消佩戴"
                }
                "Get" -> {
                    requireView().findViewById<TextView>(R.id.btn_submit)
                        .setViewBgDrawable("#C5C5C5", 8, ViewOperators.NONE)
                    requireView().findViewById<TextView>(R.id.btn_submit).text = "已获得"
                }
                "Join" -> {
                    requireView().findViewById<TextView>(R.id.btn_submit).text = "参加活动"
                }
                "Over" -> {
                    requireView().findViewById<TextView>(R.id.btn_submit)
                        .setViewBgDrawable("#C5C5C5", 8, ViewOperators.NONE)
                    requireView().findViewById<TextView>(R.id.btn_submit).text = "活动已结束"
                }
                "CurrentWear" -> {
                    requireView().findViewById<TextView>(R.id.btn_submit)
                        .setViewBgDrawable("#C5C5C5", 8, ViewOperators.NONE)
                    requireView().findViewById<TextView>(R.id.btn_submit).text = "当前佩戴"
                }
                else -> {
                    // Unknown or missing actions hide the whole submit row.
                    requireView().findViewById<RelativeLayout>(R.id.rl_submit).hide()
                }
            }
            when (mViewModel.mTabType) {
                "ChatBubble" -> {
                    // Chat bubble preview: text colour comes from the item, with black_333 as the
                    // fallback when it is empty or unparsable.
                    requireView().findViewById<TextView>(R.id.tv_message).setTextColor(
                        GlobalUtils.formatColor(
                            it.chatBubble?.textColor ?: "",
                            R.color.black_333
                        )
                    )
                    // The nine-patch URL is the bubble's bg with a fixed suffix. If context is
                    // gone the observer returns here, and the animation below is skipped as well.
                    val url = "${it.chatBubble?.bg}_right_9.png"
                    ImageUtils.requestNinePatchBg(
                        requireView().findViewById<FrameLayout>(R.id.fl_bubble_content),
                        url,
                        context ?: return@Observer,
                        R.mipmap.bg_chat_right
                    )
                    // An animated overlay is shown only when dynamicUrl is non-empty; otherwise it
                    // is hidden so a previous bubble's animation does not linger.
                    val aniUrl = it.chatBubble?.dynamicUrl ?: ""
                    if (aniUrl.isNotEmpty()) {
                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_bubble_ani).show()
                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_bubble_ani)
                            .loadImage("${it.chatBubble?.dynamicUrl}_right.webp", 35f, 29f)
                    } else {
                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_bubble_ani).hide()
                    }
                }

                "Car" -> {
                    // Car animation spans the full screen width at 160 in height.
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_ani_small)
                        .loadImage(it.dynamicUrl, ScreenUtils.getScreenWidthFloat(), 160f)
                }
                "HeadFrame" -> {
                    // Frame drawn at 120, matching the size set in initViews, over the user's
                    // avatar at 90.
                    ImageUtils.loadImage(
                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_ani_small),
                        it.prodPic,
                        120f,
                        120f
                    )
                    ImageUtils.loadImage(
                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_user_header),
                        mViewModel.mUserInfo?.headPic ?: "",
                        90f,
                        90f
                    )
                }
            }
        })
        mViewModel.showBadgePreview.observe(this, Observer {
            if (it != null) {
                // Replaces the badge strip with the preview list; nulls are ignored.
                mBadgeAdapter.setList(it)
            }
        })
        // Purchase results are shared by all tabs, so only the tab whose code equals dressUpType
        // reloads. Errors are passed on to the insufficient-balance dialog.
        mActivityViewModel.buyOrnamentStatus.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            if (it.isSuccess()) {
                if (it.requireT().dressUpType == mViewModel.mTabType) {
                    refreshView()
                }
            } else if (it.state == NetStateType.ERROR) {
                it.error?.let { it1 -> AppHelper.showBalanceNotEnoughFragment(it1) }
            }
        })
    }

    override fun initEvents(rootView: View) {
        // The next page request answers through loadMoreResult.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.queryNextData()
        }
        // Only itemType 0 rows are selectable dress items. The preview is posted even when the
        // same item is tapped again, and then the handler stops before touching selection flags.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position) as MultiBean
            if (item.itemType == 0) {
                val info = item.content as? OrnamentCenterDressItem ?: return@setOnItemClickListener
                mViewModel.showStyleResult.value = info
                if (mAdapter.selInfo != null) {
                    if (mAdapter.selInfo?.selIndex == position) {
                        return@setOnItemClickListener
                    }
                    // The previous selection is cleared and redrawn with payload 1 before the new
                    // one is marked, so that only one cell shows as selected.
                    mAdapter.selInfo?.isSel = false
                    mAdapter.notifyItemChanged(mAdapter.selInfo?.selIndex ?: return@setOnItemClickListener, 1)
                }
                info.isSel = true
                mAdapter.notifyItemChanged(position, 1)
            }
        }
        requireView().findViewById<TextView>(R.id.btn_submit).onClickNew {
            // Acts on the adapter's selection, not on the last value of showStyleResult.
            val info = mAdapter.selInfo ?: return@onClickNew
            when (info.actionInfo.action) {
                "Buy" -> {
                    // Clears any earlier result first; the observer skips nulls, so it reacts only
                    // to the purchase made in this dialog.
                    mActivityViewModel.buyOrnamentStatus.value = null
                    OrnamentPurchaseDialogFragment.newInstance(mViewModel.mTabType, info.prodId, info.actionInfo)
                        .show(childFragmentManager, "OrnamentPurchaseDialogFragment")
                }
                "Join" -> {
                    AppHelper.openTouch(
                        info.actionInfo.touchType,
                        info.actionInfo.touchValue,
                        activity ?: return@onClickNew
                    )
                    // Flags the shared view model after leaving for the activity's target.
                    mActivityViewModel.mIsRefresh = true
                }
                "Wear" -> {
                    //勋章数量判断
                    if (mViewModel.mTabType == "Medal" && mAdapter.equipMap.size >= 2) {
                        ToastUtils.show("当前佩戴勋章已满，请先取消佩戴")
                        return@onClickNew
                    }
                    // A transparent overlay blocks input while the equip call runs; the
                    // equipStatus observer dismisses it.
                    requireView().findViewById<StatePageView>(R.id.state_pager_view)
                        .setBackgroundResource(R.color.transparent)
                    requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()
                    mViewModel.equipOrnamentCenterDress(info.prodId, true)
                }
                "CancelWear" -> {
                    requireView().findViewById<StatePageView>(R.id.state_pager_view)
                        .setBackgroundResource(R.color.transparent)
                    requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()
                    mViewModel.equipOrnamentCenterDress(info.prodId, false)
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.btn_preview_full).onClickNew {
            // Posts the selected item's animation URL to the activity for full-screen playback; it
            // is null when nothing is selected.
            mActivityViewModel.playFullAni.value = mAdapter.selInfo?.dynamicUrl
        }
    }

    /**
     * Merges one page into the grid. An empty first page shows the empty state with a refresh
     * button, and an empty later page marks load-more as failed. Null data is not treated as
     * empty: a null first page clears the list, and a null later page adds nothing.
     */
    private fun refreshData(info: OrnamentCenterDress) {
        if (info.data?.isEmpty() == true) {
            if (info.isPull) {
                requireView().findViewById<StatePageView>(R.id.state_pager_view)
                    .setBackgroundResource(R.color.default_bg)
                requireView().findViewById<StatePageView>(R.id.state_pager_view)
                    .showEmpty(btnClick = View.OnClickListener { mViewModel.queryInfo() },btnText = "刷新")
            } else {
                mAdapter.loadMoreModule.loadMoreFail()
            }
            return
        }
        if (info.isPull) {
            // Clearing before setList makes a pull replace the list instead of appending to it.
            mAdapter.clear()
            mAdapter.setList(info.data)
        } else {
            mAdapter.addData(info.data ?: mutableListOf())
        }
        // hasMore decides whether load-more stays active; on the last page the empty_view footer
        // is shown.
        if (info.hasMore) {
            mAdapter.loadMoreModule.loadMoreComplete()
            requireView().findViewById<View>(R.id.empty_view).hide()
        } else {
            mAdapter.loadMoreModule.loadMoreEnd()
            requireView().findViewById<View>(R.id.empty_view).show()
        }
    }

    /**
     * A failed pull with an empty list shows a full error page with retry. With data on screen,
     * the list is kept and a toast is shown. A failed load-more is marked so it can be retried.
     */
    private fun loadDataFail(isPull: Boolean) {
        if (isPull) {
            if (mAdapter.data.isNullOrEmpty()) {
                requireView().findViewById<StatePageView>(R.id.state_pager_view)
                    .setBackgroundResource(R.color.default_bg)
                requireView().findViewById<StatePageView>(R.id.state_pager_view)
                    .showError(btnClick = View.OnClickListener { mViewModel.queryInfo() })
            } else {
                ToastUtils.show2("刷新失败")
            }
        } else {
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * LOADING shows a transparent overlay and NETWORK_ERROR an opaque error page with retry; other
     * states leave the page as it is.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.LOADING -> {
                requireView().findViewById<StatePageView>(R.id.state_pager_view)
                    .setBackgroundResource(R.color.transparent)
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()
            }

            NetStateType.NETWORK_ERROR -> {
                requireView().findViewById<StatePageView>(R.id.state_pager_view)
                    .setBackgroundResource(R.color.default_bg)
                requireView().findViewById<StatePageView>(R.id.state_pager_view)
                    .showError(
                        showBtn = true,
                        btnClick = View.OnClickListener { mViewModel.queryInfo() }
                    )
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mIsResume = true
        // Replays a deferred refresh, but only after the first load has happened.
        if (mHasLoadedOnce && mIsRefresh) {
            refreshView()
        }
    }

    override fun onPause() {
        super.onPause()
        mIsResume = false
    }

    /**
     * Does nothing before the first load. While paused it only sets mIsRefresh. For example, a
     * purchase made while paused sets the flag, and the next onResume calls here again, clears the
     * flag and queries.
     */
    override fun refreshView() {
        if (mHasLoadedOnce) {
            if (!mIsResume) {
                mIsRefresh = true
            } else {
                mIsRefresh = false
                mViewModel.queryInfo()
            }
        }
    }

    companion object {
        /**
         * Stores the tab under TAB_TYPE, the key initViews reads back.
         */
        fun newInstance(tab: OrnamentCenterTabItem): OrnamentFragment {
            return OrnamentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(IntentParamKey.TAB_TYPE.name, tab)
                }
            }
        }
    }
}
