/*
 * Fills the current user's profile page from one UserDetailInfo that MineViewModel publishes
 * through its userInfo LiveData; each successful result goes to loadData, which sets header, VIP,
 * visitor, banner, service and sign-in views. Refreshes come from pull-to-refresh, EventBus
 * events, the error-page retry button, and onResume after a click set mNeedRefresh. Click handlers
 * read the latest userInfo value when tapped instead of keeping their own copy. Failed
 * checkAuthorResult errors send the user to edit-info, account-security or real-name screens. A
 * successful invite code closes the invite dialog, and the visit count sets a red-point flag in
 * the shared MainViewModel.
 */
package com.veldalin.jiuliao.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.base.BaseVMFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.bean.beans.SignInDetail
import com.veldalin.jiuliao.common.bean.beans.UserDetailInfo
import com.veldalin.jiuliao.common.bean.beans.UserTool
import com.veldalin.jiuliao.common.bean.events.LoginEvent
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.bean.events.RHVerifyResult
import com.veldalin.jiuliao.common.bean.events.RPVerifyResult
import com.veldalin.jiuliao.common.bean.events.UserInfoChangeEvent
import com.veldalin.jiuliao.common.bean.events.WithdrawSuccessEvent
import com.veldalin.jiuliao.common.constant.ErrorCodes
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.PayResult
import com.veldalin.jiuliao.common.constant.WebUrlConstant
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.suger.*
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.BalanceUtils
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.SharedPreferencesUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.common.widgets.recycler.decoration.HorizontalItemDecoration
import com.veldalin.jiuliao.core.ui.dialog.PASignInDialog
import com.veldalin.jiuliao.core.ui.homepage.A1PAHomePageActivity
import com.veldalin.jiuliao.core.ui.homepage.EditInfoActivity
import com.veldalin.jiuliao.core.ui.main.dynamic_square.MyDynamicActivity
import com.veldalin.jiuliao.core.ui.message.activity.VisitorActivity
import com.veldalin.jiuliao.core.ui.recharge.FirstRechargeFragment
import com.veldalin.jiuliao.core.ui.recharge.A1PARechargeCenterActivity
import com.veldalin.jiuliao.core.ui.report.ReportCenterActivity
import com.veldalin.jiuliao.ui.dialog.InviteCodeFragment
import com.veldalin.jiuliao.ui.safe.AccountAndSecurityActivity
import com.veldalin.jiuliao.ui.setting.SettingActivity
import com.veldalin.jiuliao.viewmodel.InviteCodeViewModel

import kotlinx.android.synthetic.main.fragment_mine_pa.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class PAMineFragment : BaseVMFragment<MineViewModel>() {
    /**
     * Click handlers set this when they open a screen that may change profile data. onResume
     * clears it before refreshing, so one return to the page triggers exactly one query.
     */
    private var mNeedRefresh = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_pa
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Holds the most recent notice dialog. Each successful load in which either preference equals
     * "True" creates and shows a new instance.
     */
    private var mUpdateInfoFragment: UpdateInfoFragment? = null

    /**
     * Resolved lazily on first access through the given store and factory producers. judgeRedPoint
     * writes showMineRedPoint here so another screen can observe it.
     */
    private val mMainViewModel: MainViewModel by ViewModelLazy(MainViewModel::class, PAMineFragmentMainViewModelStoreProducer(this), PAMineFragmentMainViewModelFactoryProducer(this))

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        MixedHelper.setSwipeRefreshStyle(refreshView)
        initViewModel()
        // Keeps the banner at a 355:70 ratio of the width left after a 10dp margin on each side.
        // For example, 1080px at 3x density gives width 1080 - 60 = 1020 and height 1020 * 70 /
        // 355 ≈ 201.1, which is truncated to 201.
        val width = ScreenUtils.getScreenWidth() - dp2px(10) * 2
        val height = width * 70f / 355f
        bannerAD.layoutParams.apply {
            this.height = height.toInt()
        }
        bannerAD.setAdapter(bannerAdapter)
        bannerAD.setDelegate(bannerItemClick)
        rv_sign_in.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        rv_sign_in.adapter = mSignInAdapter

        // Tapping any day in the row opens the same sign-in dialog as con_sign_in, on the
        // activity's fragment manager and under the same tag.
        mSignInAdapter.setOnItemClickListener { _, _, _ ->
            PASignInDialog.newInstance().showPositive(requireActivity().supportFragmentManager, "XYSignInDialog")
        }

        // itemWidth is declared further down, but property initializers run at construction, so it
        // is already computed when initViews runs.
        rv_sign_in.addItemDecoration(HorizontalItemDecoration(itemWidth))

        tv_welfare_1.setBoldPercent()
        tv_welfare_2.setBoldPercent()
        tv_welfare_3.setBoldPercent()
    }

    private val mInviteViewModel: InviteCodeViewModel by ViewModelLazy(InviteCodeViewModel::class, PAMineFragmentInviteCodeViewModelStoreProducer(this), PAMineFragmentInviteCodeViewModelFactoryProducer(this))

    /**
     * All observers use the fragment itself as the lifecycle owner. Results are delivered only
     * while it is started.
     */
    private fun initViewModel() {
        mViewModel.userInfo.observe(this, Observer { result ->
            refreshView.isRefreshing = false
            // Failed results leave the previously loaded views untouched; only a success reaches
            // loadData.
            if (result.isSuccess()) {
                loadData(result.requireT())
            }
        })


        mViewModel.checkAuthorResult.observe(this, Observer {
            if (!it.isSuccess()) {
                // Only ERROR with a non-null error body is handled; NETWORK_ERROR and other
                // non-success states are ignored here. Every handled error is toasted, and
                // busiCode then chooses a follow-up screen. Other codes get only the toast.
                if (it.state == NetStateType.ERROR) {
                    it.error?.let { e ->
                        ToastUtils.show(e.busiMessage)
                        when (e.busiCode) {
                            ErrorCodes.NOT_INFO_COMPLETE -> {
                                requireActivity().startActivity<EditInfoActivity>()
                            }
                            ErrorCodes.NOT_BIND_WECHAT -> {
                                val intent = Intent(requireActivity(), AccountAndSecurityActivity::class.java)
                                // The screen is started only when activityMatch accepts the
                                // intent.
                                if (ForceUtils.activityMatch(intent)) {
                                    startActivity(intent)
                                }
                            }
                            ErrorCodes.NOT_REAL_NAME -> {
                                RealNameActivityLauncher()
                            }
                        }
                    }
                }
            }
        })
        mViewModel.codeShowStatus.observe(this, Observer {
            // Compared with true because the LiveData value may be null; null and false both hide
            // the invite icon.
            if (it == true) {
                iv_invite.show()
            } else {
                iv_invite.hide()
            }
        })
        mInviteViewModel.codeSuccessFlag.observe(this, Observer {
            if (it == true) {
                // Closes the shared dialog instance and asks the view model to clear its code
                // timer, in that order.
                mInviteCodeFragment.dismiss()
                mViewModel.clearCodeTimer()
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged fires when a fragment transaction shows or hides this fragment, so the
        // balance is queried each time the page becomes visible again, not when it is hidden.
        if (!hidden) {
            BalanceUtils.queryLatestBalance()
        }
    }

    /**
     * Every flag sets both outcomes (show and hide), so a later refresh can undo what an earlier
     * one showed.
     */
    private fun loadData(data: UserDetailInfo) {
        if (data.newReport) {
            view_red_dot_report.show()
        } else {
            view_red_dot_report.hide()
        }
        if (data.showInvite) {
            con_invite_friend.show()
        } else {
            con_invite_friend.hide()
        }
        // Both values default to "" when unset, so the notice appears only when at least one
        // stored value is exactly "True". Both values are passed to the dialog.
        val header = SPUtils.getString("DefaultHeader", "")
        val nickName = SPUtils.getString("DefaultNickname", "")

        if (header == "True" || nickName == "True") {
            val userHeaderOrNickNotice = UpdateInfoFragment.newInstance(nickName, header)
            mUpdateInfoFragment = userHeaderOrNickNotice
            mUpdateInfoFragment?.show(childFragmentManager, "UpdateInfoFragment")
        }

        // Reads mViewModel.userInfo.value rather than data. When called from the observer that
        // value is this same result.
        judgeRedPoint()

        // Rewritten on every successful load, so the stored value follows the latest response.
        SharedPreferencesUtils.commitString("CUSTOMER_URL", data.customerUrl)

        headImage.setImage("${data.userBasic.headPic}!160", data.userBasic.headFrame, 72, 76, 38)
        tvNickName.text = data.userBasic.nickname
        tv_user_id.text = "ID ${data.userBasic.userId}"
        tvNickName.setTextColor(GlobalUtils.formatColor(data.userBasic.nickColor, R.color.black_333))

        // The badge is hidden only when realName is "True" and headRealPeople is set. Missing
        // either one shows it.
        if (data.userBasic.realName == "True" && data.userBasic.headRealPeople) {
            tv_certification.hide()
        } else {
            tv_certification.show()
        }

        SessionUtils.setUserType(data.userBasic.userType)
        //VIP
        if (data.vipInfo?.opened == true) {
            cl_vip_info.hide()
            cl_vip_info_2.show()
        } else {
            cl_vip_info.show()
            cl_vip_info_2.hide()
        }

        // When vipInfo is null, the opened check fails, so cl_vip_info is shown, and this text
        // becomes null, which a TextView displays as empty.
        tv_vip_dsc.text = data.vipInfo?.detail

        loadAd(data.adList)

        //访客
        if (data.visitInfo != null && data.visitInfo?.visitCnt!! > 0) {
            // With a positive visit count, the visitor's head picture is shown blurred at 36dp
            // square along with the count. Otherwise a local icon is shown and the count is
            // hidden; header_bg is shown in both cases.
            ImageUtils.loadImageWithBlur(iv_visitor, data.visitInfo?.headPic, 2, 12, dp2px(36), dp2px(36))
            header_bg.show()
            tv_visitor_count.show()
        } else {
            iv_visitor.loadImageLocal(R.mipmap.icon_msg_visitor)
            header_bg.show()
            tv_visitor_count.hide()
        }

        // The tip's click handler opens the first-recharge dialog, so it is visible only when that
        // offer applies.
        if (data.firstRecharge) {
            tv_first_recharge_tips.show()
        } else {
            tv_first_recharge_tips.hide()
        }

        // "Manager" shows both the operation entry and the service entry. "Guild" relabels the
        // operation entry and hides the service entry. A null or other userType hides the
        // operation entry and shows the service entry.
        when (data.operationCustomInfo?.userType) {
            "Manager" -> {
                val drawable =
                        resources.getDrawable(R.mipmap.icon_mine_operation_custom)
                // setCompoundDrawables draws nothing for a drawable without bounds, unlike the
                // WithIntrinsicBounds variant, so the bounds are set explicitly to the drawable's
                // minimum size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_operation_custom.setCompoundDrawables(drawable, null, null, null)
                tv_operation_custom.text = "推荐人消息"
                con_operation_custom.show()
                con_service.show()
            }
            "Guild" -> {
                val drawable =
                        resources.getDrawable(R.mipmap.icon_mine_service)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_operation_custom.setCompoundDrawables(drawable, null, null, null)
                tv_operation_custom.text = "客服中心"
                con_operation_custom.show()
                con_service.hide()
            }
            else -> {
                con_operation_custom.hide()
                con_service.show()
            }
        }


        // Any sex value other than "Female" or "Male" leaves the report entry and welfare label as
        // a previous load left them.
        when (data.userBasic.sex) {
            "Female" -> {
                //新人福利
                con_report_center.show()
                tv_welfare_2.text = "新人福利"
            }
            "Male" -> {
                con_report_center.hide()
                tv_welfare_2.text = "任务中心"
            }
        }

        if (data.signInInfo != null) {

            ll_sign_in.show()
            rl_sign_in.show()
            // The adapter list is replaced on each load; a null list clears it.
            mSignInAdapter.setList(data.signInInfo?.signDetailList)

            // Today counts only once it is signed. For example, with nowDayIndex 3, the label
            // shows 3 if today is signed and 2 otherwise.
            val tempIndex = if (data.signInInfo?.nowDaySigned == true) {
                data.signInInfo?.nowDayIndex
            } else {
                data.signInInfo?.nowDayIndex?.minus(1)
            }

            tv_signIn_days.text = tempIndex.toString()


            // Only an explicit false gives the unsigned style; true or null shows the signed
            // style.
            if (data.signInInfo?.nowDaySigned == false) {

                con_sign_in.setTextColor(GlobalUtils.getColor(R.color.white))
                con_sign_in.setBackgroundResource(R.drawable.bg_mine_sign_in)
                con_sign_in.text = "签到"
            } else {
                con_sign_in.setTextColor(GlobalUtils.getColor(R.color.text_color_A))
                con_sign_in.setBackgroundResource(R.drawable.bg_mine_sign_in_ready)
                con_sign_in.text = "已签到"
            }

        } else {
            ll_sign_in.hide()
            rl_sign_in.hide()
        }

    }

    override fun initEvents(rootView: View) {

        // A pull always queries with REFRESH, and the userInfo observer stops the spinner.
        refreshView.setOnRefreshListener {
            mViewModel.queryInfo(QueryType.REFRESH)
        }
        /**
         * 测试专用
         */
        tv_test.hide()
        tv_test.onClickNew(PAMineInitEventsClick)

        clHeadRoot.onClickNew {
            //跳转个人主页
            A1PAHomePageActivity.newInstance(requireActivity(), SessionUtils.getUserId())
            // Set after starting the homepage, so onResume reloads edits made there.
            mNeedRefresh = true
        }

        // The same InviteCodeFragment instance is shown each time, and the codeSuccessFlag
        // observer dismisses it.
        iv_invite.onClickNew {
            mInviteCodeFragment.show(childFragmentManager, "InviteCodeFragment")
        }

        tv_edit.onClickNew {
            val intent = Intent(requireActivity(), EditInfoActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
            mNeedRefresh = true
        }
        /**跳转VIP 会员*/
        cl_vip_info.onClickNew {
            ARouter.getInstance().build("/core/activity/VipCenterActivity")
                    .withString(IntentParamKey.TYPE.name, "Center")
                    .navigation(activity)
        }
        /**跳转VIP 会员*/
        cl_vip_info_2.onClickNew {
            ARouter.getInstance().build("/core/activity/VipCenterActivity")
                    .withString(IntentParamKey.TYPE.name, "Center")
                    .navigation(activity)
        }


        // Does nothing while no user info or vipInfo is loaded. Non-VIP users get a VIP dialog;
        // VIP users go to the visitor list.
        fl_visitor.onClickNew {

            val vipInfo = mViewModel.userInfo.value?.t?.vipInfo
            vipInfo?.apply {
                if (!this.opened) {
                    val target = ARouter.getInstance().build("/core/activity/VipCenterDialogFragment")
                            .withString(IntentParamKey.TARGET_INDEX.name, "VipVisitor")
                            .withString(IntentParamKey.TYPE.name, "MyVisitor")
                            .navigation()

                    // navigation() returns whatever the route resolves to. It is shown only when
                    // that is a BaseDialogFragment.
                    when (target) {
                        is BaseDialogFragment -> {
                            target.show(requireActivity(), "VipCenterDialogFragment")
                        }
                    }

                } else {
                    activity?.let {
                        val intent = Intent(it, VisitorActivity::class.java)
                        if (ForceUtils.activityMatch(intent)) {
                            // The refresh flag is set only when the visitor screen is actually
                            // started.
                            mNeedRefresh = true
                            it.startActivity(intent)
                        }
                    }

                }
            }


        }

        fl_dynamic.onClickNew {
            requireActivity().startActivity<MyDynamicActivity>()

        }

        fl_withdraw.onClickNew {

            // Without a loaded withdrawUrl the tap is ignored.
            val url = mViewModel.userInfo.value?.t?.withdrawUrl
            url?.let {
                WebActivity.startWeb(
                        requireActivity(),
                        it
                )

            }
        }

        // fl_recharge and con_recharge both open the recharge center and request a reload on
        // return.
        fl_recharge.onClickNew {
            requireActivity().startActivity<A1PARechargeCenterActivity>()
            mNeedRefresh = true
        }
        // 有首充时才显示的首充礼包提示，点它打开首充礼包
        tv_first_recharge_tips.onClickNew {
            FirstRechargeFragment().show(requireActivity(), "FirstRechargeFragment")
        }

        con_recharge.onClickNew {
            requireActivity().startActivity<A1PARechargeCenterActivity>()
            mNeedRefresh = true
        }

        con_task.onClickNew {

            ARouter.getInstance().build("/core/activity/TaskCenterActivity").navigation(this.activity)

        }

        con_sign_in.onClickNew {
            PASignInDialog.newInstance()
                    .showPositive(requireActivity().supportFragmentManager, "XYSignInDialog")
        }

        con_invite_friend.onClickNew {

            WebActivity.startWeb(
                    requireActivity(),
                    WebUrlConstant.INVITE_FRIEND
            )
        }

        con_report_center.onClickNew {
            mNeedRefresh = true
            requireActivity().startActivity<ReportCenterActivity>()
        }

        con_operation_custom.onClickNew {

            // Opens the operation URL only when userInfo has one; otherwise the tap is ignored.
            mViewModel.userInfo.value?.t?.operationCustomInfo?.operationCustomUrl?.let {
                WebActivity.startWeb(
                        requireActivity(),
                        it
                )
            }
        }

        con_service.onClickNew {

            // Uses customerUrl from the latest userInfo value, the same value loadData stored in
            // preferences.
            mViewModel.userInfo.value?.t?.customerUrl?.let {
                WebActivity.startWeb(
                        requireActivity(),
                        it
                )
            }

        }

        /**
         * 设置
         */
        con_setting.onClickNew {
            // Falls back to level 0 when no user info has loaded yet.
            val level = mViewModel.userInfo.value?.t?.let {
                it.userBasic.anchorLevel
            } ?: 0

            SettingActivity.newInstance(requireActivity(), level)
        }

    }

    /**
     * LOADING only switches the pager to its loading view and leaves refreshView as it was.
     * SUCCESS shows refreshView again after an error had hidden it.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                state_pager_view.showSuccess()
                refreshView.show()
            }
            NetStateType.LOADING -> {
                state_pager_view.showLoading()
            }
            NetStateType.ERROR,
            NetStateType.NETWORK_ERROR -> {
                refreshView.hide()
                // The retry button calls queryInfo() with its default type rather than REFRESH,
                // like the first load.
                state_pager_view.showError(showBtn = true, btnClick = View.OnClickListener {
                    mViewModel.queryInfo()
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (mNeedRefresh) {
            // Cleared before querying so the query runs once per flagged return.
            mNeedRefresh = false
            mViewModel.queryInfo(QueryType.REFRESH)

        }
    }

    /**
     * The first load uses queryInfo's default type. Later reloads in this fragment pass REFRESH,
     * except the error-page retry.
     */
    override fun lazyLoadData() {
        mViewModel.queryInfo()
    }

    private fun judgeRedPoint() {

        // A null tab list gives a count of 0, which clears the red point.
        val count = mViewModel.userInfo.value?.t?.userDataTabList?.let {


            var num = 0
            // Every tab is scanned, and a later "Visit" tab overwrites an earlier one, so the last
            // match wins. For example, the tabs [Visit 2, Like 5] give count 2, which sets
            // showMineRedPoint to true.
            it.forEach { tab ->
                if (tab.userDataTabType== "Visit"){
                    num=tab.addCount
                }
            }
            num
        } ?: 0

        mMainViewModel.showMineRedPoint.value = count > 0
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, so each handler may touch views
     * and the view model directly. A login refreshes only when event.result is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLoginCode(event: LoginEvent) {
        logger.info("登录事件:" + event.result)
        if (event.result) {
            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRH(event: RHVerifyResult) {
        logger("收到真人头像认证结果：" + event.result)
        // Only the exact string "success" triggers a refresh; any other result is logged only.
        if (event.result == "success") {
            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRP(event: RPVerifyResult) {
        logger("收到实名认证结果：" + event.result)
        if (event.result == "success") {
            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWithdrawSuccess(event: WithdrawSuccessEvent) {
        logger("收到提现结果：" + event.cash)
        // Every withdrawal event refreshes, regardless of its cash amount.
        mViewModel.queryInfo(QueryType.REFRESH)


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {

        logger.info("收到支付结果：" + result.payResult + " type=" + result.payType)

        // Other payment outcomes are logged without reloading.
        if (result.payResult == PayResult.PAY_SUCCESS) {

            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }

    /**
     * 更新完资料后，刷新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun informationChange(event: UserInfoChangeEvent) {
        // Any info-change event reloads the whole page.
        mViewModel.queryInfo(QueryType.REFRESH)
    }

    /**
     * Spacing for the sign-in row: screen width minus 52dp and 224dp, divided by 6 and truncated.
     * For example, 1080px at 3x density gives (1080 - 156 - 672) / 6 = 42.
     */
    private var itemWidth = ((ScreenUtils.getScreenWidthFloat() - dp2px(52) - dp2px(224)) / 6).toInt()

    /**
     * 工具区域 Adapter
     */
    private val toolsAdapter by lazy(PAMineToolsAdapterFactory)

    private fun loadAd(adList: List<AdInfoBean>?) {
            // A null list hides the banner; an empty list resets and hides it only when it is
            // currently visible.
            adList?.let {
                if (it.isEmpty()) {
                    if (bannerAD.isVisible()) {
                        bannerAD?.setAutoPlayAble(false)
                        bannerAD?.setAllowUserScrollable(false)
                        bannerAD?.setData(adList, null)
                        bannerAD.hide()
                    }
                } else {
                    // Autoplay runs only with more than one ad. For multiple ads, the banner jumps
                    // back to the first item after the new data is set.
                    bannerAD.show()
                    bannerAD?.setData(adList, null)
                    bannerAD?.setAutoPlayAble(it.size > 1)
                    bannerAD?.viewPager?.pageMargin = dp2px(10)
                    if (it.size > 1) {
                        bannerAD?.setCurrentItem(0)
                    }
                }
            } ?: run {
                bannerAD?.hide()
            }
    }

    /**
     * Banner Adapter 复写
     */
    private val bannerAdapter by lazy(PAMineBannerAdapterFactory)

    /**
     * 轮换广告 ItemClick 回调
     */
    private val bannerItemClick by lazy(PAMineBannerDelegateFactory(this))

    /**
     * Created on first use in initViews and reused; its list is replaced on each load.
     */
    private val mSignInAdapter by lazy(PAMineSignInAdapterFactory)

    /**
     * One dialog instance is shared by the invite icon's click and the codeSuccessFlag observer
     * that dismisses it.
     */
    private val mInviteCodeFragment: InviteCodeFragment by lazy(PAMineInviteCodeFragmentFactory)

    companion object {
        // Takes no arguments; all content is loaded by lazyLoadData through the view model.
        fun newInstance(): PAMineFragment {
            return PAMineFragment()
        }
    }
}
