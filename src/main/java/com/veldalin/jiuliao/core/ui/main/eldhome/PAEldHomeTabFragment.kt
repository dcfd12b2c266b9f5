/*
 * Shows one home tab's paged user list, with the tab taken from the PagerTab argument; the NearBy
 * tab also depends on location. Requests go through requestData to EldHomeTabViewModelNew, and
 * this fragment renders its dataList results, pages them and maps them to empty or error states.
 * The activity-scoped MainConnectViewModel supplies the last location (locationTag), a
 * filter-saved flag and hasList. A successful greeting flips the row to its chat state and is
 * passed to PAHomeEldViewModel. initViews must run before lazyLoadData so that currentTab is set
 * when the first request checks for NearBy.
 */
package com.veldalin.jiuliao.core.ui.main.eldhome

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseVMFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.EldUserInfo
import com.veldalin.jiuliao.common.bean.beans.HotFamilyInfo
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onAdapterChildClickNew
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.PAEldUserMaleAdapter
import com.veldalin.jiuliao.core.viewmodel.MainConnectViewModel
import kotlinx.android.synthetic.main.fragment_eld_home_tab.view.*

/**
 * PA首页的用户列表页：附近（NearBy）、在线（RecentUser）
 */
class PAEldHomeTabFragment : BaseVMFragment<EldHomeTabViewModelNew>() {
    companion object {
        fun newInstance(tab: PagerTab): PAEldHomeTabFragment {
            val fragment = PAEldHomeTabFragment()
            // The tab is stored under TAB_TYPE's name, the same key initViews reads it back with.
            fragment.arguments = Bundle().apply { putParcelable(IntentParamKey.TAB_TYPE.name, tab) }
            return fragment
        }
    }

    // Null when no argument was given; then every NearBy check is false and queryData receives a
    // null type code.
    private var currentTab: PagerTab? = null

    private val userAdapter by lazy { PAEldUserMaleAdapter() }

    private val mMainConnectViewModel: MainConnectViewModel by activityViewModels()

    //首页：打招呼后底部出现去聊天的提示
    private val mHomeViewModel: PAHomeEldViewModel by activityViewModels()

    override fun getLayoutId(): Int = R.layout.fragment_eld_home_tab

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        currentTab = arguments?.getParcelable(IntentParamKey.TAB_TYPE.name)
        rootView.authorList.layoutManager = LinearLayoutManager(requireContext())
        rootView.authorList.adapter = userAdapter
        MixedHelper.setSwipeRefreshStyle(rootView.mRefreshLayout)
        rootView.mRefreshLayout.setOnRefreshListener { requestData(QueryType.REFRESH) }
        userAdapter.loadMoreModule.setOnLoadMoreListener {
            // Any fling is stopped before the next page is requested.
            rootView.authorList.stopScroll()
            requestData(QueryType.LOAD_MORE)
        }
        userAdapter.setOnItemClickListener { _, _, position ->
            when (val content = userAdapter.getItemOrNull(position)?.content) {
                // A familyId above zero opens that family's group chat, otherwise the user's home page.
                is EldUserInfo -> if (content.action.familyId <= 0) openHomePage(content.userId) else openFamily(content.action.familyId)
                is HotFamilyInfo -> openFamily(content.familyId)
            }
        }
        // Only the greeting button on rows holding an EldUserInfo is handled; other rows and other
        // child views are ignored.
        userAdapter.onAdapterChildClickNew { _, view, position ->
            val content = userAdapter.getItemOrNull(position)?.content as? EldUserInfo ?: return@onAdapterChildClickNew
            if (view.id == R.id.lav_hello) {
                // Before a greeting the button says hello; after one (chatUp true) it opens the chat.
                if (!content.chatUp) {
                    // chatUpResult later carries an item and a position, which its observer uses
                    // to redraw the row.
                    mViewModel.sayHello(content, position)
                } else {
                    openChat(content)
                }
            }
        }
        rootView.tv_open_location.onClickNew { checkPermission() }
        initViewModel()
    }

    private fun initViewModel() {
        mViewModel.dataList.observe(this) {
            if (it.isSuccess()) {
                renderData(it.requireT())
            } else if (it.state == NetStateType.ERROR) {
                // A failed refresh only shows a toast; a failed later page marks the load-more
                // footer as failed.
                if (it.isRefresh) ToastUtils.show2("刷新失败") else userAdapter.loadMoreModule.loadMoreFail()
            }
            // These run for every emission whatever its state, so the pull spinner stops and
            // hasList becomes true on any result.
            requireView().mRefreshLayout.isRefreshing = false
            mMainConnectViewModel.hasList.value = true
        }
        mViewModel.chatUpResult.observe(this) {
            if (it.isSuccess()) {
                val result = it.requireT()
                // A non-empty touchType sends the user to that touch first; the row is still
                // updated below.
                if (result.touchType.isNotEmpty()) {
                    AppHelper.openTouch(result.touchType, result.touchValue, requireActivity())
                }
                // Marking the item locally lets the redrawn row show the chat state without
                // reloading the list; the item is then published to strikeUpStatus.
                result.item?.chatUp = true
                result.item?.playHelloClick = true
                MixedHelper.safeNotifyItem(result.position, requireView().authorList, userAdapter)
                result.item?.let { item -> mHomeViewModel.strikeUpStatus.value = item }
            } else {
                //余额不足
                it.error?.let { error -> AppHelper.showBalanceNotEnoughFragment(error) }
            }
        }
        //定位结果：只有附近页使用
        mMainConnectViewModel.locationTag.observe(this) {
            // LiveData also delivers the current value when this observer becomes active, so a
            // location already obtained triggers an INIT load on NearBy too. Other tabs ignore
            // location changes.
            if (currentTab?.typeCode == "NearBy") {
                requestData(QueryType.INIT)
            }
        }
        //筛选条件保存后刷新
        mMainConnectViewModel.saveFilterResult.observe(this) {
            // Every instance of this fragment in the activity observes this flag, so each tab
            // reloads after a filter save, not only NearBy.
            if (it == true) {
                requestData(QueryType.REFRESH)
            }
        }
    }

    /**
     * The NearBy tab starts location when the permission is held; otherwise it lists without a
     * position and the banner offers the permission.
     */
    override fun lazyLoadData() {
        // With the permission held, nothing is requested here; the INIT load comes from the
        // locationTag observer once a location arrives.
        if (currentTab?.typeCode == "NearBy" &&
            PermissionUtils.checkSinglePermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            mMainConnectViewModel.startLocation()
        } else {
            requestData(QueryType.INIT)
        }
    }

    private fun checkPermission() {
        // Asks for coarse and fine location. On grant, startLocation's result reaches the
        // locationTag observer, which reloads; since a location now exists, requestData hides the
        // banner.
        PermissionUtils.requestPermissions(
            requireActivity(),
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        ) { permission ->
            if (permission.granted) {
                mMainConnectViewModel.startLocation()
            }
        }
    }

    private fun requestData(queryType: QueryType) {
        // The last known location, possibly null, goes with every request.
        val location = mMainConnectViewModel.locationTag.value
        mViewModel.queryData(queryType, currentTab?.typeCode, location)
        // For example, NearBy with a null location shows the banner, while NearBy with a location,
        // or any other tab, hides it.
        if (currentTab?.typeCode == "NearBy" && location == null) {
            requireView().ll_location.show()
        } else {
            requireView().ll_location.hide()
        }
    }

    private fun renderData(data: RootListData<MultiBean>) {
        // isPull replaces the whole list; otherwise the page is appended.
        if (data.isPull) {
            userAdapter.setList(data.list)
        } else {
            userAdapter.addData(data.list)
        }
        // An empty page ends paging even when hasMore is true. For example, hasMore=true with 0
        // items still calls loadMoreEnd, so load-more does not keep firing on empty pages.
        if (data.hasMore && data.list.isNotEmpty()) {
            userAdapter.loadMoreModule.loadMoreComplete()
        } else {
            userAdapter.loadMoreModule.loadMoreEnd()
        }
        // Emptiness is judged on the whole adapter, not on the page, so an empty last page after
        // earlier ones still shows the list.
        if (userAdapter.data.isEmpty()) {
            requireView().mRefreshLayout.hide()
            requireView().nsc_state.show()
            requireView().state_pager_view.showEmpty(emptyTxt = "暂无数据")
        } else {
            requireView().mRefreshLayout.show()
            requireView().nsc_state.hide()
        }
    }

    private fun openHomePage(userId: Long) {
        ARouter.getInstance().build("/core/activity/HomePageActivity")
            .with(Bundle().apply { putLong("UserId", userId) }).navigation(requireActivity())
    }

    // Opens the family group conversation, passing the family id under the TargetUserId key and
    // "Recom" as source_type.
    private fun openFamily(familyId: Long) {
        val bundle = Bundle()
        bundle.putLong(IntentParamKey.TargetUserId.name, familyId)
        bundle.putString("source_type", "Recom")
        ARouter.getInstance().build("/message/activity/GroupConversationActivity").with(bundle).navigation()
    }

    // Opens a private conversation with the user, passing id, nickname and head picture.
    private fun openChat(user: EldUserInfo) {
        val bundle = Bundle()
        bundle.putLong(IntentParamKey.TargetUserId.name, user.userId)
        bundle.putString("NICKNAME", user.nickname)
        bundle.putString(IntentParamKey.HeaderPic.name, user.headPic)
        ARouter.getInstance().build("/message/activity/PrivateConversationActivity").with(bundle).navigation(requireContext())
    }

    fun scrollToTopAndRefresh() {
        // Acts only while resumed, so a tab that is not showing is neither scrolled nor reloaded.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            requireView().authorList.scrollToPosition(0)
            // The refresh is posted 100 ms after the jump to the top rather than run at once.
            requireView().authorList.postDelayed({ requestData(QueryType.REFRESH) }, 100)
        }
    }

    override fun showLoadState(state: NetState) {
        // LOADING swaps the list for the state page's spinner. SUCCESS only shows the list again
        // and leaves hiding nsc_state to renderData. Both error kinds show the state page with a
        // button that reruns INIT.
        when (state.state) {
            NetStateType.SUCCESS -> requireView().mRefreshLayout.show()
            NetStateType.LOADING -> {
                requireView().mRefreshLayout.hide()
                requireView().nsc_state.show()
                requireView().state_pager_view.showLoading()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                requireView().nsc_state.show()
                requireView().state_pager_view.showError(showBtn = true, btnClick = View.OnClickListener {
                    requestData(QueryType.INIT)
                })
            }
            else -> {}
        }
    }
}
