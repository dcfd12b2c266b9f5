/*
 * Shows a paged, pull-to-refresh list of families for one pager tab, where the tab code "Hot"
 * loads a general list and "City" loads a list for the user's location. Loading starts in
 * queryData, which for the City tab first needs a location from the activity-scoped view model and
 * may pass through a permission request and several state-page error screens. Results come back
 * only through LiveData observers registered in initViewModel, and renderData merges them into a
 * header-plus-list adapter with load-more paging. After each first-page load, a two-second timer
 * rotates the online-member avatars of the visible family rows.
 */
package com.veldalin.jiuliao.core.ui.message.fragment.family

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.veldalin.jiuliao.common.adapter.FamilyListUserAdapter
import com.veldalin.jiuliao.common.base.BaseLazyFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.FamilyListHomeInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.bean.beans.HotFamilyInfo
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.bean.beans.SingleIntimatePlay
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.removeDuplicate
import com.veldalin.jiuliao.common.suger.reportClick
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.NetUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.device.PhoneUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.common.widgets.recycler.decoration.HorizontalItemDecoration4
import com.veldalin.jiuliao.common.widgets.recycler.decoration.VerticalItemDecoration2
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity
import com.veldalin.jiuliao.core.ui.message.adapter.HotFamilyAdapter
import com.veldalin.jiuliao.core.ui.message.adapter.IntimateFamilyAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyHotViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyParentViewModel
import com.tencent.mmkv.MMKV
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * One instance exists per tab. List data lives in a fragment-scoped view model, while the location
 * comes from an activity-scoped one, so tabs in the same activity read the same location value.
 */
class FamilyListFragment : BaseLazyFragment() {

    companion object {

        /**
         * 传入tab
         */
        fun newInstance(tab: PagerTab): FamilyListFragment {
            // The tab is stored under IntentParamKey.TAB_TYPE.name, and initViews reads it back
            // with the same key, so the two must change together.
            val fragment = FamilyListFragment()
            val args = Bundle()
            args.putParcelable(IntentParamKey.TAB_TYPE.name, tab)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Stays null until initViews runs. Its typeCode picks the request in queryData; a null tab or
     * any code other than "City" or "Hot" sends no request.
     */
    private var currentTab: PagerTab? = null

    private val mFamilyHotViewModel: FamilyHotViewModel by viewModels()

    private val mFamilyParentViewModel: FamilyParentViewModel by activityViewModels()

    /**
     * Set only when error type 0 sends the user to the system permission settings. onResume
     * consumes it once, on the return, to check the permission again.
     */
    private var checkPermissionTag = false

    override fun lazyLoadData() {
        // The first load counts as a pull, so renderData replaces the list instead of appending to
        // it.
        queryData(true)
    }

    /**
     * isPull is false only for load-more. The full-page loading state appears only while no family
     * data has arrived yet, so refreshes and paging keep the current list on screen. On the City
     * tab with no location, no request is sent; the location observer calls queryData again once a
     * location arrives.
     */
    private fun queryData(isPull: Boolean = false) {
        if (mFamilyHotViewModel.familyHomeData.value == null) {
            showLoadState(NetState(NetStateType.LOADING))
        }
        when (currentTab?.typeCode) {
            "City" -> {
                if (mFamilyParentViewModel.location.value == null) {
                    checkPermissionOnce()
                } else {
                    mFamilyHotViewModel.getFamilyCityList(isPull, mFamilyParentViewModel.location.value)
                }
            }
            "Hot" -> mFamilyHotViewModel.getFamilyList(isPull)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_family_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Must run before any queryData call, because currentTab decides which request is made.
        currentTab = arguments?.getParcelable(IntentParamKey.TAB_TYPE.name)
        // Clearing the background makes the state page transparent over the layout behind it.
        requireView().findViewById<StatePageView>(R.id.statePage).background = null
        MixedHelper.setSwipeRefreshStyle(requireView().findViewById(R.id.mRefreshView))
        initListener()
        initViewModel()
        initRecyclerView()
    }

    override fun onResume() {
        logger.info("onResume =${currentTab?.typeName}")
        super.onResume()
        // The flag is cleared before the check, so later resumes do not repeat it. When permission
        // is granted, locating starts and the result arrives through the location observer.
        // Otherwise the settings prompt is shown again.
        if (checkPermissionTag) {
            checkPermissionTag = false
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                requireView().findViewById<StatePageView>(R.id.statePage).showLoading()
                mFamilyParentViewModel.startLocation()
            } else {
                showLayoutError(0)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logger.info("requestCode=" + requestCode)
        // 888 is the request code used by the error type 1 button that opens the location-source
        // settings. Locating restarts whatever resultCode comes back.
        if (requestCode == 888) {
            mFamilyParentViewModel.startLocation()
        }
    }

    private fun checkPermissionOnce() {
        // "check_location" defaults to true and is then persisted as false, so the system
        // permission dialog appears only on the first pass. After that, a granted permission
        // starts locating directly, and a missing one shows error type 2, whose button asks again.
        if (MMKV.defaultMMKV().getBoolean("check_location", true)) {
            checkPermission()
            MMKV.defaultMMKV().encode("check_location", false)
        } else {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                requireView().findViewById<StatePageView>(R.id.statePage).showLoading()
                mFamilyParentViewModel.startLocation()
            } else {
                showLayoutError(2)
            }
        }
    }

    /**
     * Requests coarse and fine location together. On a grant, startLocation is called and the page
     * stays loading until the location observer reacts. Both kinds of denial show error type 0,
     * which points to the system settings.
     */
    private fun checkPermission() {
        requireView().findViewById<StatePageView>(R.id.statePage).showLoading()
        PermissionUtils.requestPermissions(
                requireActivity(), arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        )
        ) {
            if (it.granted) {
                logger.info("获取权限成功")
                mFamilyParentViewModel.startLocation()
            } else if (it.shouldShowRequestPermissionRationale) {
                logger.info("获取定位被拒绝")
                showLayoutError(0)
            } else {
                logger.info("获取定位被永久拒绝")
                showLayoutError(0)
            }
        }
    }

    /**
     * 显示获取位置错误
     * @param type Int 0 无权限 1 定位失败 2 询问是否开启权限 3 网络异常
     */
    private fun showLayoutError(type: Int) {
        // Each type sets its own message and button action. Types 0 and 2 both title the page
        // "查看同城家族", but type 0 sends the user to the system settings, while type 2 re-runs the
        // in-app request.
        when (type) {
            0 -> {
                requireView().findViewById<StatePageView>(R.id.statePage)
                        .showError(
                                R.mipmap.icon_location_fail,
                                "需要启用位置权限，请到手机系统设置中开启",
                                "查看同城家族",
                                false,
                                "一键开启",
                                View.OnClickListener {
                                    // Marks that the user left for the settings screen, so
                                    // onResume checks the permission when they come back.
                                    checkPermissionTag = true
                                    PhoneUtils.gotoPermissionSetting(requireActivity())
                                }
                        )
            }
            1 -> {
                requireView().findViewById<StatePageView>(R.id.statePage)
                        .showError(
                                R.mipmap.icon_location_fail,
                                "无法获取定位，请到手机系统设置中开启定位服务",
                                "定位失败",
                                false,
                                "一键开启",
                                View.OnClickListener {
                                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                    // The request code must match the check in onActivityResult,
                                    // which restarts locating after the user returns.
                                    startActivityForResult(intent, 888);
                                }
                        )
            }
            2 -> {
                requireView().findViewById<StatePageView>(R.id.statePage)
                        .showError(
                                R.mipmap.icon_location_fail,
                                "需要启用位置权限，是否开启？",
                                "查看同城家族",
                                false,
                                "一键开启",
                                View.OnClickListener {
                                    checkPermission()
                                }
                        )
            }
            3 -> {
                requireView().findViewById<StatePageView>(R.id.statePage)
                        .showError(
                                R.mipmap.icon_net_error,
                                "请检查网络设置或尝试重新加载",
                                "网络异常",
                                false,
                                "重新加载",
                                View.OnClickListener {
                                    // When the network is down, the error page stays and only a
                                    // toast appears.
                                    if (!NetUtils.isNetworkConnected()) {
                                        ToastUtils.show("网络异常")
                                        return@OnClickListener
                                    }
                                    // Retrying runs the permission request again, not queryData.
                                    // The data request follows later through the location
                                    // observer.
                                    checkPermission()
                                }
                        )
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        logger.info("FamilyListFragment hidden = $hidden")
    }

    private fun initListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshView)
                .setOnRefreshListener {
                    if (mFamilyHotViewModel.familyHomeData.value == null) {
                        showLoadState(NetState(NetStateType.LOADING))
                    }
                    queryData(true)
                }
    }

    /**
     * 热门家族列表
     */
    private val mHotFamilyAdapter = HotFamilyAdapter()

    /**
     * 亲密家族头部
     */
    private var mHeaderView: View? = null
    /**
     * Feeds the horizontal list inside the header, which the intimate-family observer fills.
     */
    private val mIntimateFamilyAdapter: IntimateFamilyAdapter = IntimateFamilyAdapter()

    /**
     * Kept so the animation timer can find the visible adapter positions.
     */
    private var mHotLinearLayoutManager: LinearLayoutManager? = null

    private fun initRecyclerView() {
        // The header is added to the hot-family adapter before its size and inner list are set up.
        // It therefore always sits at adapter position 0, even while hidden.
        mHeaderView = LayoutInflater.from(requireContext()).inflate(R.layout.header_family_list, null)
        mHotFamilyAdapter.addHeaderView(mHeaderView!!)
        val params = mHeaderView?.layoutParams
        // Fixes the header at 118dp tall.
        params?.height = dp2px(118)
        mHeaderView?.layoutParams = params
        mHeaderView?.findViewById<RecyclerView>(R.id.recycler_view_intimate)?.let {
            it.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            it.adapter = mIntimateFamilyAdapter
            it.addItemDecoration(HorizontalItemDecoration4(dp2px(10)))
            //进入亲密家族群聊
            mIntimateFamilyAdapter.setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItemOrNull(position) as? SingleIntimatePlay ?: return@setOnItemClickListener
                // The last argument tags where the chat was opened from: "OnlineIntimate" here,
                // "FamilyList" for rows in the main list.
                GroupConversationActivity.newInstance(requireActivity(), item.familyId, item.familyName, "OnlineIntimate")
            }
        }
        mHotLinearLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
                .layoutManager = mHotLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
                .adapter = mHotFamilyAdapter
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
                VerticalItemDecoration2((dp2px(10)))
        )
        // Load-more asks for the next page with isPull false, and renderData appends that page to
        // the current data.
        mHotFamilyAdapter.loadMoreModule.setOnLoadMoreListener {
            queryData(false)
        }

        //进入热门家族群聊
        mHotFamilyAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItemOrNull(position) as? HotFamilyInfo ?: return@setOnItemClickListener
            // The cast guard ignores taps on the ad entry, because the whole ad list is stored as
            // one element and is not a HotFamilyInfo.
            GroupConversationActivity.newInstance(requireActivity(), item.familyId, item.familyName, "FamilyList")
        }
    }


    private fun initViewModel() {

        //推荐家族信息
        mFamilyHotViewModel.recommendInfoData.observe(this){
            // Each non-null emission opens another recommendation dialog in the child fragment
            // manager.
            if(it != null){
                val fha = RecommendFamilyFragment.newInstance(it)
                fha.show(childFragmentManager, "RecommendFamilyFragment")
            }
        }

        //亲密家族数据 头部
        mFamilyHotViewModel.intimatePlayListData.observe(this) {
            // A null or empty list hides the header. Otherwise the list replaces the header
            // adapter's data, which requires the emitted list to be mutable.
            if (it.isNullOrEmpty()) {
                mHeaderView?.hide()
            } else {
                mHeaderView?.show()
                mIntimateFamilyAdapter.setNewInstance(it as MutableList<SingleIntimatePlay>)
            }
        }

        //家族列表数据
        mFamilyHotViewModel.familyHomeData.observe(this) {
            // Only non-null data is rendered. The refresh spinner stops here when data arrives,
            // or in the error observer when a request fails.
            if (it != null) {
                renderData(it)
                requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshView).isRefreshing = false
            }
        }

        mFamilyHotViewModel.errorData.observe(this) {
            // A failure stops the refresh spinner and marks any pending load-more as failed. It
            // then covers the page with an error state: a ResponseError shows its busiMessage, and
            // any other error shows the generic network error.
            if (it != null) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshView).isRefreshing = false
                if (mHotFamilyAdapter.loadMoreModule.isLoading) {
                    mHotFamilyAdapter.loadMoreModule.loadMoreFail()
                }
                if (it is ResponseError) {
                    showLoadState(NetState(NetStateType.ERROR, it.busiMessage))
                } else {
                    showLoadState(NetState(NetStateType.NETWORK_ERROR))
                }
            }
        }

        mFamilyParentViewModel.location.observe(this) {
            // Acts only on the City tab and only while resumed, so location changes that arrive
            // while this tab is paused are ignored. A null location shows error type 1, which
            // offers the location-source settings.
            if (currentTab?.typeCode == "City" && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                if (it != null) {
                    requireView().findViewById<StatePageView>(R.id.statePage).hide()
                    queryData(true)
                } else {
                    showLayoutError(1)
                }
            }
        }

    }


    /**
     * A pull rebuilds the whole list and restarts the avatar timer. Paging appends only the page
     * items that the adapter does not already hold. Load-more state and the empty page are decided
     * afterwards from the adapter's full data, not from this page alone.
     */
    private fun renderData(familyDto: FamilyListHomeInfo) {
        val page = familyDto.page
        if (page.isPull) {
            val list = arrayListOf<Any>()
            list.addAll(page.list)
            // The whole ad list becomes a single row. It is inserted at index 5 when ForceUtils
            // accepts that index for the list, and appended at the end otherwise.
            if (familyDto.adList.isNotEmpty()) {
                if (ForceUtils.isIndexNotOutOfBounds(5, list)) {
                    list.add(5, familyDto.adList)
                } else {
                    list.add(familyDto.adList)
                }
            }
            mHotFamilyAdapter.setList(list)
            // The timer restarts only on a pull, so a single timer serves the list across later
            // appended pages.
            startTimer()
        } else {
            // Page items are filtered against the current adapter data before being appended.
            val filterList = page.list.removeDuplicate(mHotFamilyAdapter.data)
            mHotFamilyAdapter.addData(filterList)
        }
        val list = mHotFamilyAdapter.data
        // With more pages, the adapter is ready for the next load-more. Without them, loadMoreEnd
        // receives true after a first page and false after a later one.
        if (page.hasMore) {
            mHotFamilyAdapter.loadMoreModule.loadMoreComplete()
        } else {
            if (page.isPull) {
                mHotFamilyAdapter.loadMoreModule.loadMoreEnd(true)
            } else {
                mHotFamilyAdapter.loadMoreModule.loadMoreEnd(false)
            }
        }
        // The adapter data does not include the header, so a list whose only visible part is the
        // header still counts as empty.
        if (list.isEmpty()) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshView).hide()
            if (currentTab?.typeCode == "City") {
                // On the City tab, an empty result becomes a prompt to create the first family in
                // the current city. The button applies through the parent view model and reports
                // the click.
                requireView().findViewById<StatePageView>(R.id.statePage)
                        .showError(
                                R.mipmap.icon_guide_create_family,
                                "在${mFamilyParentViewModel.location.value?.city}创建第一个家族，帮你结交更多的朋友",
                                "创建同城家族",
                                false,
                                "创建家族",
                                View.OnClickListener {
                                    mFamilyParentViewModel.familyCreateApply()
                                    reportClick("CreateFamily")
                                }
                        )
            } else {
                requireView().findViewById<StatePageView>(R.id.statePage).showEmpty()
            }
        } else {
            requireView().findViewById<StatePageView>(R.id.statePage).hide()
            requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshView).show()
        }
    }

    /**
     * 显示状态
     */
    private fun showLoadState(netState: NetState) {
        // Both error states retry through lazyLoadData, which reloads the first page. NetState
        // values other than these three are ignored.
        when (netState.state) {
            NetStateType.LOADING -> {
                requireView().findViewById<StatePageView>(R.id.statePage).showLoading()
            }
            NetStateType.ERROR -> {
                requireView().findViewById<StatePageView>(R.id.statePage).showError(0, netState.message, null, true, null, View.OnClickListener {
                    lazyLoadData()
                })
            }
            NetStateType.NETWORK_ERROR -> {
                requireView().findViewById<StatePageView>(R.id.statePage).showError(0, null, null, true, null, View.OnClickListener {
                    lazyLoadData()
                })
            }
            else -> {
            }
        }
    }

    private var mDisposable: Disposable? = null

    /**
     * 每2s刷新一次可见家族的在线成员
     */
    private fun startTimer() {
        // Disposing the previous subscription keeps repeated pulls from stacking timers.
        mDisposable?.dispose()
        // The first tick comes after two seconds, then one every two seconds. The subscription
        // ends at DESTROY, and ticks are moved to the main thread because they change views.
        val observable = Observable.interval(2, 2, TimeUnit.SECONDS)
        mDisposable = observable.bindUntilEvent(this, FragmentEvent.DESTROY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    findAnimationView()
                }, {
                    (it as java.lang.Throwable).printStackTrace()
                })
    }

    /**
     * 查找需要动画的View
     */
    private fun findAnimationView() {
        // Skipped while the parent is hidden or this fragment is not resumed, so ticks do nothing
        // then, even though the timer keeps running.
        if (!mFamilyParentViewModel.parentHidden) {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                mHotLinearLayoutManager?.let {
                    val firstPosition = it.findFirstVisibleItemPosition()
                    val lastPosition = it.findLastVisibleItemPosition()
                    // With no visible items, both positions are -1 and the loop body never runs.
                    // Position 0 is skipped because it is the header.
                    for (position in firstPosition..lastPosition) {
                        if (position > 0) {
                            animation(position)
                        }
                    }
                }
            }
        }
    }

    /**
     * 执行动画
     */
    private fun animation(position: Int) {
        mHotLinearLayoutManager?.let {
            // Rows that are off screen are skipped. Subtracting the header count turns the adapter
            // position into a data index, and the ad row fails the cast.
            val itemView = it.findViewByPosition(position) ?: return
            val item = mHotFamilyAdapter.getItemOrNull(position - mHotFamilyAdapter.headerLayoutCount) as? HotFamilyInfo ?: return
            val onlineUser = item.onlineList
            // Only families with more than four online members rotate.
            if (onlineUser.size <= 4) {
                return
            }
            itemView.findViewById<RecyclerView>(R.id.recycler_user)?.let { rv ->
                val adapter = rv.adapter
                if (adapter is FamilyListUserAdapter) {
                    // Drops the avatar at index 4 and puts a random online member who is not
                    // currently shown at the front. For example, with six members online and five
                    // shown, one avatar is removed, the one or two unshown members become
                    // candidates, and one of them is inserted at index 0. Membership is checked
                    // with FamilyMember equality.
                    adapter.removeAt(4)
                    val current = adapter.data
                    val list = arrayListOf<FamilyMember>()
                    onlineUser.forEach { member ->
                        if (!current.contains(member)) {
                            list.add(member)
                        }
                    }
                    try {
                        // If every online member is already shown, list is empty and
                        // Random.nextInt(0) throws. The catch block absorbs it, and that row
                        // simply shows one avatar fewer.
                        adapter.addData(0, list[Random.nextInt(list.size)])
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the timer on destroy, in addition to the DESTROY binding set in startTimer.
        mDisposable?.dispose()
    }

}
