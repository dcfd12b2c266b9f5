/*
 * Shows one pager tab's list of users and families, fetching pages through EldHomeTabViewModelNew
 * and rendering them into a swipe-refresh RecyclerView with load-more. The view model's showType
 * picks the layout: true installs a vertical list adapter plus a timer that rotates family members
 * on screen, false installs a three-column grid adapter. On the "NearBy" tab, loading waits on
 * location: permission checks and settings prompts run first, the activity-scoped
 * MainConnectViewModel's locationTag result starts the query, and failures show a location banner
 * while still querying. Say-hello results and shared user status changes are patched into the
 * affected rows, and the greeted item goes to the host CallBack.
 */
package com.veldalin.jiuliao.core.ui.main.eldhome

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.adapter.FamilyListUserAdapter
import com.veldalin.jiuliao.common.base.BaseVMFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.EldUserInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.bean.beans.HotFamilyInfo
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.helper.StorageHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onAdapterChildClickNew
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.NetUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.device.PhoneUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.common.utils.permission.rxpermission.Permission
import com.veldalin.jiuliao.common.viewmodel.HuanQueViewModel
import com.veldalin.jiuliao.common.widgets.recycler.decoration.GridLayoutSpaceItemDecoration3
import com.veldalin.jiuliao.common.interfaces.routerservice.AppCommonService
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.EldUserAdapter
import com.veldalin.jiuliao.core.adapter.EldUserMaleAdapter
import com.veldalin.jiuliao.core.ui.homepage.HomePageActivity
import com.veldalin.jiuliao.core.viewmodel.MainConnectViewModel
import com.tencent.mmkv.MMKV
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_eld_home_tab.view.*
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class EldHomeTabFragmentNew : BaseVMFragment<EldHomeTabViewModelNew>() {
    companion object {
        /**
         * Puts the tab into the arguments bundle so initViews can read it back. The callback is
         * kept only in a field, not in the arguments, so a fragment the system recreates without
         * this factory has mCallBack null. The chatUpResult observer reaches it only through a
         * safe call.
         */
        fun newInstance(tab: PagerTab, callBack: CallBack): EldHomeTabFragmentNew {
            val ehtfn = EldHomeTabFragmentNew()
            val bundle = Bundle()
            bundle.putParcelable(IntentParamKey.TAB_TYPE.name, tab)
            ehtfn.arguments = bundle
            ehtfn.mCallBack = callBack
            return ehtfn
        }
    }

    /**
     * Read from the arguments in initViews. Its typeCode is the query code on every request, and
     * the value "NearBy" selects the location-gated path.
     */
    var currentTab: PagerTab? = null
    /**
     * Replaced each time showType emits. The listeners read this field instead of a captured
     * adapter, so clicks and notifies always go to the adapter that is currently installed.
     */
    var userAdapter: BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>? = null

    //首页viewModel
    private val mMainConnectViewModel: com.veldalin.jiuliao.core.viewmodel.MainConnectViewModel by activityViewModels()

    /**
     * Taken from HuanViewModelManager, not from this fragment's or the activity's ViewModelStore,
     * so its userInfoStatusChange events can come from outside this screen.
     */
    private val mHuanQueViewModel: HuanQueViewModel = HuanViewModelManager.huanQueViewModel

    private var mCallBack: CallBack? = null
    override fun getLayoutId(): Int = R.layout.fragment_eld_home_tab

    /**
     * currentTab must be read before initViewModel because the observers and listeners pass
     * currentTab?.typeCode to requestData. The state views are sized to 52% of the screen height,
     * so a 2000 px screen gives 1040 px.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        currentTab = arguments?.getParcelable(IntentParamKey.TAB_TYPE.name)
        initViewModel()
        // With no item animator, the single-row notifies from safeNotifyItem redraw rows in place
        // instead of animating the change.
        requireView().authorList.itemAnimator = null
        (requireView().authorList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        requireView().mRefreshLayout.setOnRefreshListener { requestData(QueryType.REFRESH, currentTab?.typeCode) }
        MixedHelper.setSwipeRefreshStyle(requireView().mRefreshLayout)
        requireView().state_pager_view.tipsLayout.layoutParams.height = (ScreenUtils.getScreenHeight() * 0.52).toInt()
        requireView().state_pager_view.loadingView.layoutParams.height =
            (ScreenUtils.getScreenHeight() * 0.52).toInt()
        requireView().state_pager_view.tipsLayout.layoutParams.height = (ScreenUtils.getScreenHeight() * 0.52).toInt()
    }

    /**
     * Set just before sending the user to the app permission settings (error type 0), so the next
     * onResume knows it follows that trip. onResume clears it at once, so later resumes do not
     * check again.
     */
    private var checkPermissionTag = false
    override fun onResume() {
        logger.info("onResume =${currentTab?.typeName}")
        super.onResume()
        // Only ACCESS_COARSE_LOCATION is checked here. If it is granted, loading is shown and
        // location starts, and the result comes back through the locationTag observer. If not,
        // showLayoutError(0) queries without location and shows the banner again.
        if (checkPermissionTag) {
            checkPermissionTag = false
            val isEnable =
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            if (isEnable) {
                //权限开启
                requireView().nsc_state.show()
                requireView().state_pager_view.showLoading()
                mMainConnectViewModel.startLocation()
            } else {
                showLayoutError(0)
            }

        }
    }

    override fun onPause() {
        logger.info("onPause =${currentTab?.typeName}")
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logger.info("requestCode=$requestCode")
        // 888 is the request code used when the location-source settings screen is opened from the
        // type 1 banner. On return, the whole permission request runs again, and if it is granted
        // it starts location.
        if (requestCode == 888) {
            checkPermission()
        }
    }

    //检查权限
    private fun checkPermissionOnce() {
        // "check_location" defaults to true, so the first NearBy load on an install shows the
        // system permission request. The flag is then stored as false in the default MMKV, so
        // later loads only test the current grant. A denial there leads to type 2, whose button
        // asks again.
        if (MMKV.defaultMMKV().getBoolean("check_location", true)) {
            checkPermission()
            MMKV.defaultMMKV().encode("check_location", false)
        } else {
            val isEnable =
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            if (isEnable) {
                //权限开启
                requireView().nsc_state.show()
                requireView().state_pager_view.showLoading()
                mMainConnectViewModel.startLocation()
            } else {
                showLayoutError(2)
            }
        }
    }

    /**
     * Shows the loading state before asking for both coarse and fine location. A granted result
     * starts location. Every denial, whether the rationale flag is set or not, falls to
     * showLayoutError(0), which points the user to the app settings.
     */
    private fun checkPermission() {
        requireView().nsc_state.show()
        requireView().state_pager_view.showLoading()
        PermissionUtils.requestPermissions(
            requireActivity(),
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        ) { permission: Permission ->
            if (permission.granted) {//获取权限成功
                logger.info("获取权限成功")
                mMainConnectViewModel.startLocation()
            } else {
                if (permission.shouldShowRequestPermissionRationale) {//获取权限失败
                    logger.info("获取定位被拒绝")
                    showLayoutError(0)
                } else {
                    logger.info("获取定位被永久拒绝")
                    showLayoutError(0)
                }
            }
        }
    }

    /**
     * 展示错误
     * @param type  0 前往设置开启定位权限
     * @param type  1 开启手机定位
     * @param type  2 获取定位权限
     * @param type  3 网络错误 其他view隐藏（定位等）
     */
    private fun showLayoutError(type: Int) {
        // Types 0, 1 and 2 behave the same here: they query without location and show the
        // ll_location banner. The banner's visibility marks a repeat failure: the first failure
        // uses INIT and later ones use REFRESH. Type 3 instead keeps the state pager in front with
        // a network error and a reload button.
        when (type) {
            3 -> {
                requireView().nsc_state.show()
                requireView().ll_location.hide()
                requireView().state_pager_view.showError(
                    errorRes = R.mipmap.icon_net_error,
                    errorTxt = "请检查网络设置或尝试重新加载",
                    btnText = "重新加载",
                    btnClick = View.OnClickListener {
                        // The reload button only retries the permission flow when a network is
                        // connected; otherwise it shows a toast and stays.
                        if (!NetUtils.isNetworkConnected()) {//网络
                            ToastUtils.show("网络异常")
                        } else {
                            checkPermission()
                        }
                    }
                )
            }
            2 -> {
                if (!requireView().ll_location.isShown) {
                    requestData(QueryType.INIT, currentTab?.typeCode)
                    requireView().ll_location.show()
                    requireView().nsc_state.hide()
                } else {
                    requestData(QueryType.REFRESH, currentTab?.typeCode)
                    requireView().ll_location.show()
                    requireView().nsc_state.hide()
                }
            }
            1 -> {
                if (!requireView().ll_location.isShown) {
                    requestData(QueryType.INIT, currentTab?.typeCode)
                    requireView().ll_location.show()
                    requireView().nsc_state.hide()
                } else {
                    requestData(QueryType.REFRESH, currentTab?.typeCode)
                    requireView().ll_location.show()
                    requireView().nsc_state.hide()
                }
            }
            0 -> {
                if (!requireView().ll_location.isShown) {
                    requestData(QueryType.INIT, currentTab?.typeCode)
                    requireView().ll_location.show()
                    requireView().nsc_state.hide()
                } else {
                    requestData(QueryType.REFRESH, currentTab?.typeCode)
                    requireView().ll_location.show()
                    requireView().nsc_state.hide()
                }
            }
        }
        // The banner button is rebound on every call, so it always acts on the latest failure
        // type. Type 2 asks for permission again. Type 1 opens the location settings and resumes
        // through onActivityResult(888). Type 0 opens the app permission settings and relies on
        // checkPermissionTag in onResume.
        if (type == 0 || type == 1 || type == 2) {
            requireView().tv_open_location.onClickNew {
                when (type) {
                    2 -> {
                        //请求定位权限
                        checkPermission()
                    }
                    1 -> {
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        //判断是否有跳转到对应intent的界面
                        if (ForceUtils.activityMatch(intent)) {
                            startActivityForResult(intent, 888)
                        }
                    }
                    0 -> {//获取定位权限
                        checkPermissionTag = true
                        PhoneUtils.gotoPermissionSetting(requireActivity())
                    }
                }
            }
        }
    }

    override fun onParentHiddenChanged(hidden: Boolean) {
        logger.info("当前的界面开始显隐=${currentTab?.typeName} hide=$hidden")
    }

    /**
     * The NearBy tab delays its query until location is settled, through checkPermissionOnce and
     * then the locationTag observer or showLayoutError. Every other tab queries straight away with
     * INIT.
     */
    override fun lazyLoadData() {
        //查询当前的展示的数据
        if (currentTab?.typeCode == "NearBy") {
            checkPermissionOnce()
        } else {
            requestData(QueryType.INIT, currentTab?.typeCode)
        }
    }


    private fun initViewModel() {

        // Each emission rebuilds the layout manager, adapter, decorations and listeners from
        // scratch. true gives a vertical EldUserMaleAdapter list, and false gives a three-column
        // EldUserAdapter grid.
        mViewModel.showType.observe(this) {
            if (it) {
                requireView().authorList.layoutManager = LinearLayoutManager(requireContext())
                userAdapter = EldUserMaleAdapter()
                requireView().authorList.adapter = userAdapter
                // Removes decorations left from an earlier layout, so switching back and forth
                // does not keep the grid spacing on the list.
                if (requireView().authorList.itemDecorationCount > 0) {
                    for (i in 0 until requireView().authorList.itemDecorationCount) {
                        requireView().authorList.removeItemDecorationAt(i)
                    }
                }
                // For EldUserInfo, a familyId of zero or below opens the user's home page. A
                // positive familyId opens that family's group conversation with source "Recom". A
                // HotFamilyInfo row always opens its own family's group conversation.
                userAdapter!!.setOnItemClickListener { adapter, view, position ->
                    val itemOrNull = userAdapter?.getItemOrNull(position)
                    itemOrNull?.content?.run {
                        if (this is EldUserInfo) {
                            if (action.familyId <= 0) {//非家族行为
                                HomePageActivity.newInstance(requireActivity(), this.userId)
                            } else {
                                val bundle = Bundle()
                                bundle.putLong(IntentParamKey.TargetUserId.name, action.familyId)
                                bundle.putString("source_type", "Recom")
                                ARouter.getInstance().build("/message/activity/GroupConversationActivity")
                                    .with(bundle).navigation()
                            }
                        } else if (this is HotFamilyInfo) {
                            val bundle = Bundle()
                            bundle.putLong(IntentParamKey.TargetUserId.name, familyId)
                            bundle.putString("source_type", "Recom")
                            ARouter.getInstance().build("/message/activity/GroupConversationActivity")
                                .with(bundle).navigation()
                        }
                    }
                }
                // Only taps on tv_action are handled. A user not yet greeted gets sayHello, which
                // also sends the analytics event through the routed AppCommonService. The row
                // position goes along so chatUpResult can refresh that row. A user already greeted
                // opens the private conversation with id, nickname and head picture.
                userAdapter!!.onAdapterChildClickNew { adapter, view, position ->
                    val itemOrNull = userAdapter?.getItemOrNull(position)
                    itemOrNull?.content?.run {
                        if (view.id == R.id.tv_action) {
                            if (this is EldUserInfo) {
                                if (action.familyId <= 0) {//非家族行为
                                    if (!chatUp) {//打招呼
                                        mViewModel.sayHello(this, position)
                                        //首页打招呼友盟统计
                                        ARouter.getInstance().build("/app/service/AppCommonService").navigation()
                                            .let {
                                                if (it is AppCommonService) {
                                                    it.umengEvent("home_say_hello_click")
                                                }
                                            }
                                    } else {//跳到私聊
                                        val bundle = Bundle()
                                        bundle.putLong(IntentParamKey.TargetUserId.name, this.userId)
                                        bundle.putString("NICKNAME", this.nickname)
                                        bundle.putString(IntentParamKey.HeaderPic.name, this.headPic)
                                        ARouter.getInstance().build("/message/activity/PrivateConversationActivity")
                                            .with(bundle)
                                            .navigation(requireContext())
                                    }
                                } else {
                                    val bundle = Bundle()
                                    bundle.putLong(IntentParamKey.TargetUserId.name, action.familyId)
                                    bundle.putString("source_type", "Recom")
                                    ARouter.getInstance().build("/message/activity/GroupConversationActivity")
                                        .with(bundle).navigation()
                                }
                            }
                        }
                    }

                }
                // Stops any ongoing scroll before asking for the next page with LOAD_MORE.
                userAdapter!!.loadMoreModule.setOnLoadMoreListener {
                    logger.info(" authorList.stopScroll()")
                    requireView().authorList.stopScroll()
                    logger.info("authorAdapter loadMoreModule 加载更多")
                    requestData(QueryType.LOAD_MORE, currentTab?.typeCode)
                }
            } else {
                // The grid uses three columns with 8 dp and 10 dp spacing from
                // GridLayoutSpaceItemDecoration3. Full-width rows come from the span lookup below.
                requireView().authorList.layoutManager = GridLayoutManager(requireContext(), 3)
                userAdapter = EldUserAdapter()
                requireView().authorList.adapter = userAdapter
                if (requireView().authorList.itemDecorationCount > 0) {
                    for (i in 0 until requireView().authorList.itemDecorationCount) {
                        requireView().authorList.removeItemDecorationAt(i)
                    }
                }
                requireView().authorList.addItemDecoration(
                    GridLayoutSpaceItemDecoration3(
                        dp2px(8),
                        dp2px(10)
                    )
                )
                userAdapter!!.setGridSpanSizeLookup(object : GridSpanSizeLookup {
                    override fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int {
                        return if (viewType == 2) 3 else 1 //viewType等于2的时候,让其占3个单元格
                    }
                })
                userAdapter!!.setOnItemClickListener { adapter, view, position ->
                    val itemOrNull = userAdapter?.getItemOrNull(position)
                    val content = itemOrNull?.content
                    if (content != null) {
                        if (content is EldUserInfo) {
                            // In the grid, only a familyId of exactly zero opens the home page.
                            // Any other value opens the group conversation.
                            if (content.action.familyId == 0L) {
                                HomePageActivity.newInstance(requireActivity(), content.userId)
                            } else {
                                val bundle = Bundle()
                                bundle.putLong(IntentParamKey.TargetUserId.name, content.action.familyId)
                                bundle.putString("source_type", "Recom")
                                ARouter.getInstance().build("/message/activity/GroupConversationActivity")
                                    .with(bundle).navigation()
                            }
                        }
                    }
                }
                userAdapter!!.onAdapterChildClickNew { adapter, view, position ->
                    val itemOrNull = userAdapter?.getItemOrNull(position)
                    val content = itemOrNull?.content
                    if (content != null) {
                        // In the grid, only the lav_hello view of an EldUserInfo row reacts. It
                        // greets or opens the private chat like the list, but sends no analytics
                        // event.
                        if (content is EldUserInfo && view.id == R.id.lav_hello) {
                            if (!content.chatUp) {//打招呼
                                mViewModel.sayHello(content, position)
                            } else {//跳到私聊
                                val bundle = Bundle()
                                bundle.putLong(IntentParamKey.TargetUserId.name, content.userId)
                                bundle.putString("NICKNAME", content.nickname)
                                bundle.putString(IntentParamKey.HeaderPic.name, content.headPic)
                                ARouter.getInstance().build("/message/activity/PrivateConversationActivity")
                                    .with(bundle)
                                    .navigation(requireContext())
                            }
                        }
                    }

                }
                // Sets the same refresh behaviour that initViews already set.
                requireView().mRefreshLayout.setOnRefreshListener { requestData(QueryType.REFRESH, currentTab?.typeCode) }
                userAdapter!!.loadMoreModule.setOnLoadMoreListener {
                    logger.info(" authorList.stopScroll()")
                    requireView().authorList.stopScroll()
                    logger.info("authorAdapter loadMoreModule 加载更多")
                    requestData(QueryType.LOAD_MORE, currentTab?.typeCode)
                }
            }
        }
        //主播列表
        mViewModel.dataList.observe(this) {
            if (it.isSuccess()) {
                renderData(it.requireT())
            } else {
                if (it.state == NetStateType.ERROR) {
                    loadDataFail(it.isRefresh)
                }
            }
            requireView().mRefreshLayout.isRefreshing = false
            mMainConnectViewModel.hasList.value = true
        }
        //用户状态改变
        mHuanQueViewModel.userInfoStatusChange.observe(this) {
            if (it.isSuccess()) {
                val result = it.requireT()
                //找到相关的数据 刷新
                if (userAdapter == null) return@observe
                userAdapter?.run {
                    val any = data
                        .filter { data ->
                            return@filter (data.content is EldUserInfo) && (data.content as EldUserInfo).userId == result.userId
                        }.map { multiObj ->
                            (multiObj.content as? EldUserInfo)?.run {
                                follow = result.follow
                            }
                            val index = data.indexOf(multiObj)
                            logger.info("匹配到用户---$index")
                            MixedHelper.safeNotifyItem(index, requireView().authorList, userAdapter!!)
                        }
                }
            }
        }
        //位置
        mMainConnectViewModel.locationTag.observe(this) {
            if (currentTab?.typeCode == "NearBy") {
                if (it != null) {
                    requestData(QueryType.INIT, currentTab?.typeCode)
                } else {//定位不成功
                    showLayoutError(1)
                }
            }
        }
        //打招呼刷新
        mViewModel.chatUpResult.observe(this) {
            // On success, a non-empty touchType is opened through AppHelper. The item is then
            // marked as greeted and playHelloClick is set, its row is redrawn, and the item goes
            // to the host callback. If userAdapter is null, the observer returns before the
            // callback. On failure, any error goes to the balance-not-enough handler.
            if (it.isSuccess()) {
                val dc = it.requireT().item
                if (it.requireT().touchType.length > 0) {
                    AppHelper.openTouch(it.requireT().touchType, it.requireT().touchValue, requireActivity())
                }
                it.requireT().item?.chatUp = true
                it.requireT().item?.playHelloClick = true
                MixedHelper.safeNotifyItem(it.requireT().position, requireView().authorList, userAdapter ?: return@observe)
                mCallBack?.callBack(dc)
            } else {
                it.error?.let { error ->
                    //余额不足
                    AppHelper.showBalanceNotEnoughFragment(error)
                }
            }
        }

        // A true result from saving the filter refreshes this tab with its current code.
        mMainConnectViewModel.saveFilterResult.observe(this) {
            if (it != null && it) {
                requestData(QueryType.REFRESH, currentTab?.typeCode)
            }
        }

    }

    /**
     * A pull result replaces the list and restarts the rotation timer. Any other result appends,
     * and may ask the activity to show the filter guide. A page with hasMore true completes
     * load-more when it has items, for example 20 items. With hasMore true and 0 items it calls
     * loadMoreEnd(false). With hasMore false it calls loadMoreEnd().
     */
    private fun renderData(data: RootListData<MultiBean>) {
        userAdapter?.run {
            if (data.isPull) {
                setList(data.list)
                startTimer()
            } else {
                addData(data.list)
                if (StorageHelper.needGuideHomeFilter) {
                    mMainConnectViewModel.showFilterGuide.value = true
                }
            }
            if (data.hasMore) {
                if (data.list.isEmpty()) {
                    loadMoreModule.loadMoreEnd(false)
                } else {
                    loadMoreModule.loadMoreComplete()
                }
            } else {
                loadMoreModule.loadMoreEnd()
            }
            // Checks the adapter's full data, not just this page. So an empty load-more page after
            // earlier pages keeps the list visible, and the empty state shows only when nothing is
            // loaded at all.
            if (this.data.isEmpty()) {
                requireView().mRefreshLayout.hide()
                requireView().nsc_state.show()
                requireView().state_pager_view.showEmpty(
                    emptyTxt = "暂无数据"
                )
            } else {
                requireView().mRefreshLayout.show()
                requireView().nsc_state.hide()
            }
        }
    }

    /**
     * A failed refresh only shows a toast and keeps the current rows. A failed load-more sets the
     * adapter's load-more footer to its failed state.
     */
    private fun loadDataFail(isPull: Boolean) {
        if (isPull) {
            ToastUtils.show2("刷新失败")
        } else {
            userAdapter?.loadMoreModule?.loadMoreFail()
        }
    }

    /**
     * Does nothing unless the fragment is resumed. It jumps to the top, then posts the REFRESH 100
     * ms later on the list's own message queue.
     */
    fun scrollToTopAndRefresh() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            requireView().authorList.scrollToPosition(0)
            requireView().authorList.postDelayed({
                requestData(QueryType.REFRESH, currentTab?.typeCode)
            }, 100)
        }
    }

    /**
     * Always passes the current locationTag value to the view model, even when it is null. The
     * location banner shows only for NearBy without a location and is hidden in every other case.
     */
    fun requestData(queryType: QueryType, code: String?) {
        val value = mMainConnectViewModel.locationTag.value
        mViewModel.queryData(queryType, code, value)
        if (code == "NearBy" && value == null) {
            requireView().ll_location.show()
        } else {
            requireView().ll_location.hide()
        }
    }

    /**
     * Holds the interval subscription. It is disposed before each restart and in onDestroy, so at
     * most one timer runs.
     */
    private var mDisposable: Disposable? = null
    private fun startTimer() {
        mDisposable?.dispose()
        // Only list mode runs the timer. After a pull in grid mode the old timer is disposed and
        // none is started. Ticks come every 2 seconds on the main thread, and the first tick comes
        // 2 seconds in.
        val showType = mViewModel.showType.value ?: false
        if (!showType) {
            return
        }
        mDisposable = Observable.interval(2, 2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                findAnimationView()
            }, {
                (it as java.lang.Throwable).printStackTrace()
            })
    }

    private fun findAnimationView() {
        // Ticks that arrive while the fragment is not resumed do nothing. The subscription stays
        // alive, so the rotation picks up again on resume.
        if (!this@EldHomeTabFragmentNew.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        val layoutManager = requireView().authorList.layoutManager as? LinearLayoutManager ?: return
        // These calls return partly visible positions too, so rows half on screen are also
        // animated. Position 0 is skipped.
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        for (i in firstCompletelyVisibleItemPosition..lastCompletelyVisibleItemPosition) {
            if (i > 0) {
                animation(i)
            }
        }
    }

    /**
     * Turns the layout position into an adapter data index by subtracting the header count. Only
     * HotFamilyInfo rows with more than 4 online members rotate. For example, with 7 online and 5
     * shown in the nested FamilyListUserAdapter, the 2 hidden members are candidates. The shown
     * member at index 4 is removed and a random candidate is inserted at index 0, so 5 stay shown.
     */
    private fun animation(index: Int) {
        val layoutManager = requireView().authorList.layoutManager as? LinearLayoutManager ?: return
        val findViewByPosition = layoutManager.findViewByPosition(index) ?: return
        val adapter = (userAdapter ?: return)
        val content = adapter.getItemOrNull(index - adapter.headerLayoutCount)?.content
        val familyInfo = (content as? HotFamilyInfo) ?: return
        val onlineList = familyInfo!!.onlineList
        if (onlineList.size <= 4) {
            return
        }
        val familyUserAdapter =
            findViewByPosition.findViewById<RecyclerView>(R.id.recycler_user)?.adapter as? FamilyListUserAdapter ?: return
        val chilList = familyUserAdapter.data
        val animatedList = ArrayList<FamilyMember>()
        onlineList.forEach {
            if (!chilList.contains(it)) {
                animatedList.add(it)
            }
        }
        if (animatedList.isEmpty()) return
        familyUserAdapter.removeAt(4)
        try {
            familyUserAdapter.addData(0, animatedList[Random.nextInt(animatedList.size)])
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Stops the rotation timer when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }

    /**
     * LOADING hides the list behind the loading view. ERROR and NETWORK_ERROR show an error with a
     * retry that queries INIT again. SUCCESS only shows the list again, and renderData decides
     * whether the state views stay visible.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                requireView().mRefreshLayout.show()
            }
            NetStateType.LOADING -> {
                requireView().mRefreshLayout.hide()
                requireView().nsc_state.show()
                requireView().state_pager_view.showLoading()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                requireView().nsc_state.show()
                requireView().state_pager_view.showError(
                    showBtn = true,
                    btnClick = View.OnClickListener {
                        //尝试重新加载
                        requestData(QueryType.INIT, currentTab?.typeCode)
                    }
                )
            }
            else -> {}
        }
    }

    /**
     * Called after a successful say-hello with the greeted item, which can be null because the
     * result's item is nullable.
     */
    interface CallBack {
        fun callBack(item: EldUserInfo?)
    }
}
