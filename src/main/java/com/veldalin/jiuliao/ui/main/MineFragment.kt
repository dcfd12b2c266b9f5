/*
 * Shows the signed-in user's own profile page. MineViewModel.userInfo is the single source of
 * data: lazyLoadData, pull-to-refresh, onResume and the EventBus handlers all call queryInfo, and
 * the userInfo observer hands each successful result to loadData, which sets every badge, entry
 * and banner. Click handlers read the cached userInfo value at click time, so they act on the
 * latest loaded result and mostly do nothing before the first load. mNeedRefresh is set by clicks
 * that open screens able to change profile data, and onResume consumes it to re-query.
 * showLoadState switches between the state pager and the refresh layout according to the network
 * state.
 */
package com.veldalin.jiuliao.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View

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
import com.veldalin.jiuliao.common.base.dialog.CommonNoticeDialogFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.bean.beans.PerfectGuideBean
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
import com.veldalin.jiuliao.common.interfaces.routerservice.AppCommonService
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.isVisible
import com.veldalin.jiuliao.common.suger.loadImageLocal
import com.veldalin.jiuliao.common.suger.setTFMMSansBold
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
import com.veldalin.jiuliao.core.ui.dialog.SignInDialog
import com.veldalin.jiuliao.core.ui.homepage.EditInfoActivity
import com.veldalin.jiuliao.core.ui.homepage.HomePageActivity
import com.veldalin.jiuliao.core.ui.level.LevelCenterActivity
import com.veldalin.jiuliao.core.ui.message.activity.VisitorActivity
import com.veldalin.jiuliao.core.ui.recharge.RechargeCenterActivity
import com.veldalin.jiuliao.core.ui.recharge.FirstRechargeFragment
import com.veldalin.jiuliao.core.ui.report.ReportCenterActivity
import com.veldalin.jiuliao.core.ui.task.TaskCenterActivity
import com.veldalin.jiuliao.core.ui.vip.VipCenterActivity
import com.veldalin.jiuliao.ui.dialog.InviteCodeFragment
import com.veldalin.jiuliao.ui.safe.AccountAndSecurityActivity
import com.veldalin.jiuliao.ui.setting.SettingActivity
import com.veldalin.jiuliao.ui.user.SealListActivity
import com.veldalin.jiuliao.viewmodel.InviteCodeViewModel

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * The view model type argument makes mViewModel a MineViewModel, which owns userInfo,
 * checkAuthorResult, codeShowStatus and the invite-code timer used below.
 */
class MineFragment : BaseVMFragment<MineViewModel>() {
    companion object {
        fun newInstance() = MineFragment()
    }

    var commonDialogFragment: CommonNoticeDialogFragment? = null
    /**
     * Set to true by the header, report centre, edit, visitor, dress and recharge clicks. onResume
     * resets it before querying, so returning from any number of those screens triggers exactly
     * one REFRESH query.
     */
    private var mNeedRefresh = false//是否导航后刷新界面
    /**
     * Holds the last update-info dialog shown. loadData replaces it whenever it finds a default
     * avatar or nickname flag.
     */
    private var mUpdateInfoFragment: UpdateInfoFragment? = null

    /**
     * Resolved through a store producer and a factory producer built from this fragment. It is
     * only used to publish showMineRedPoint from judgeRedPoint.
     */
    private val mMainViewModel by ViewModelLazy(MainViewModel::class, MineFragmentMainViewModelStoreProducer(this), MineFragmentMainViewModelFactoryProducer(this))
    private val mInviteViewModel by ViewModelLazy(InviteCodeViewModel::class, MineFragmentInviteCodeViewModelStoreProducer(this), MineFragmentInviteCodeViewModelFactoryProducer(this))
    /**
     * Created once, so the dialog that iv_invite shows is the same instance that the
     * codeSuccessFlag observer dismisses.
     */
    private val mInviteCodeFragment by lazy(InviteCodeFragmentFactory)


    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }


    private val toolsAdapter by lazy(ToolsAdapterFactory)
    private val bannerAdapter by lazy(BannerAdapterInitializer)
    private val bannerItemClick by lazy(BannerItemClickDelegateProvider(this))

    /**
     * Splits the screen width minus 44dp into seven columns. For example, a 1080 px screen with
     * dp2px(44)=132 gives (1080-132)/7 = 135.4, truncated to 135.
     */
    var itemWidth: Int = ((ScreenUtils.screenWidthFloat - dp2px(44)) / 7).toInt()

    private val mSignInAdapter by lazy(SignInAdapterFactory(this))

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Observers are attached before the adapters are set, so any userInfo value already held is
     * delivered through the same loadData path.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        MixedHelper.setSwipeRefreshStyle(refreshView)
        initViewModel()

        tv_visitor_count.setTFMMSansBold()

        // The sign-in days scroll horizontally, one item per entry of signDetailList.
        rv_sign_in.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rv_sign_in.adapter = mSignInAdapter


        // The banner keeps a 355:100 width-to-height ratio after a 10dp margin on each side. For
        // example, a 1080 px width with dp2px(10)=30 leaves 1020, and 1020*100/355 = 287.3,
        // truncated to 287.
        val with = ScreenUtils.getScreenWidth() - (dp2px(10) * 2)
        bannerAD.layoutParams.height = (with * 100f / 355f).toInt()
        bannerAD.setAdapter(bannerAdapter)
        bannerAD.setDelegate(bannerItemClick)

    }

    /**
     * Every observer is bound to this fragment as lifecycle owner, so updates stop when the
     * fragment's lifecycle ends.
     */
    private fun initViewModel() {
        mViewModel.userInfo.observe(this, Observer { data ->
            refreshView.isRefreshing = false
            if (data.isSuccess()) {
                loadData(data.requireT())
            }
        })

        // Only ERROR results that carry an error object react. The message is always toasted, and
        // known busiCode values additionally route to the screen that resolves them. Unknown codes
        // only toast.
        mViewModel.checkAuthorResult.observe(this, Observer { data ->
            if (!data.isSuccess() && data.state == NetStateType.ERROR) {
                data.error?.also {
                    ToastUtils.show(it.busiMessage)
                    when (it.busiCode) {
                        ErrorCodes.NOT_INFO_COMPLETE -> {
                            requireActivity().startActivity<EditInfoActivity>()
                        }
                        ErrorCodes.NOT_BIND_WECHAT -> {
                            val intent = Intent(requireActivity(), AccountAndSecurityActivity::class.java)
                            if (ForceUtils.activityMatch(intent)) {
                                startActivity(intent)
                            }
                        }
                        ErrorCodes.NOT_REAL_NAME -> {
                            ARouter.getInstance()
                                .build("/realname/activity/RealNameActivity")
                                .navigation()
                        }
                        else -> {

                        }
                    }
                }
            }
        })

        // Only an exact true shows the invite icon. A false or null value hides it.
        mViewModel.codeShowStatus.observe(this, Observer {
            if (it == true) {
                iv_invite.show()
            } else {
                iv_invite.hide()
            }
        })


        // After a successful code entry the dialog closes and MineViewModel's code timer is
        // cleared, which stops the invite prompt cycle.
        mInviteViewModel.codeSuccessFlag.observe(this, Observer {
            if (it == true) {
                mInviteCodeFragment.dismiss()
                mViewModel.clearCodeTimer()
            }
        })

    }

    /**
     * Showing the tab again only re-queries the balance. The full profile is refreshed through
     * onResume and the events instead.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // 每次切换显示，主动查询一次余额
            BalanceUtils.queryLatestBalance()
        }
    }

    /**
     * Called only from the userInfo observer with a successful result. Each call re-applies every
     * field, so views not set here keep their layout defaults.
     */
    private fun loadData(info: UserDetailInfo) {
        if (info.newReport) {
            view_red_dot_report.show()
        } else {
            view_red_dot_report.hide()
        }

        if (info.showInvite) {
            con_invite_friend.show()
        } else {
            con_invite_friend.hide()
        }

        //判断默认用户名和默认头像是否需要弹窗修改
        val isDefaultHeader = SPUtils.getString("DefaultHeader", "")
        val isDefaultNickname = SPUtils.getString("DefaultNickname", "")
        if (isDefaultHeader == "True" || isDefaultNickname == "True") {
            mUpdateInfoFragment = UpdateInfoFragment.newInstance(isDefaultNickname, isDefaultHeader)
            mUpdateInfoFragment?.show(childFragmentManager, "UpdateInfoFragment")
        }

        // judgeRedPoint reads mViewModel.userInfo.value rather than info. Because loadData runs
        // inside that value's observer, both refer to this result.
        judgeRedPoint()
        loadGuide(info.perfectGuide, info.userBasic.perfection)

        //客服URL存入缓存
        SharedPreferencesUtils.commitString("CUSTOMER_URL", info.customerUrl)

        headImage.setImage(info.userBasic.headPic + "!160", info.userBasic.headFrame, 50, 68)
        tvNickName.text = info.userBasic.nickname
        //设置用户名字颜色
        tvNickName.setTextColor(GlobalUtils.formatColor(info.userBasic.nickColor, R.color.white))
        tv_user_id.text = "ID ${info.userBasic.userId}"
        if (info.userBasic.headRealPeople) {
            iv_real_people.setImageResource(R.mipmap.icon_real_people_home_page)
        } else {
            iv_real_people.setImageResource(R.mipmap.icon_mine_empty_status)
        }
        // realName is a string flag, and only the exact value "True" counts as verified.
        if (info.userBasic.realName == "True") {
            iv_real_name.setImageResource(R.mipmap.icon_real_name_home_page)
        } else {
            iv_real_name.setImageResource(R.mipmap.icon_real_name_home_page_no)
        }
        // Only "Female" and "Male" are handled. Any other value leaves the report centre's
        // visibility as it was.
        when (info.userBasic.sex) {
            //根据性别显示隐藏举报中心功能
            "Female" -> {
                con_report_center.show()
            }
            "Male" -> {
                con_report_center.hide()
            }
        }
        if (info.waitReward) {
            iv_award_wait.show()
        } else {
            iv_award_wait.hide()
        }
        // The seal badge is shown only for positive counts, so a count of 0 hides it.
        if (info.userBasic.sealCount > 0) {
            tv_user_seal.show()
            tv_user_seal.text = info.userBasic.sealCount.toString()
        } else {
            tv_user_seal.hide()
        }


        if (info.signInInfo != null) {
            //存在签到
            ctl_sign_in.show()
            info.signInInfo?.apply {
                //已经签到了，就显示今天
                var days = if (nowDaySigned) {
                    nowDayIndex
                } else {
                    nowDayIndex - 1
                }
                tv_signIn_days.text = "${days}天"
                mSignInAdapter.setList(signDetailList)

                // The button switches between the yellow actionable style and the grey done style,
                // so it reflects nowDaySigned on every refresh.
                if (!nowDaySigned) {
                    tv_signIn.setTextColor(GlobalUtils.formatColor("#FF7E3D0D"))
                    tv_signIn.setBackgroundResource(R.drawable.bg_solid_yellow_12)
                    tv_signIn.text = "签到"
                } else {
                    tv_signIn.setTextColor(GlobalUtils.getColor(R.color.black_999))
                    tv_signIn.setBackgroundResource(R.drawable.bg_solid_grey_btn10)
                    tv_signIn.text = "今日已签到"
                }

            }

        } else {
            ctl_sign_in.hide()
        }

        // The user type is pushed into SessionUtils on each load, keeping the session copy in step
        // with the server.
        SessionUtils.setUserType(info.userBasic.userType)
        // Comparing with true treats a null vipInfo as not opened. tv_vip_dsc then receives a null
        // detail.
        if (info.vipInfo?.opened == true) {
            tv_vip_open.text = "查看特权"
        } else {
            tv_vip_open.text = "立即开通"
        }
        tv_vip_dsc.text = info.vipInfo?.detail
        loadAd(info.adList)
        // The count is capped for display. For example, 150 shows "99+" and 7 shows "7". With no
        // visit info, or zero visits, the blurred avatar and count are replaced by the local icon.
        if (info.visitInfo != null && info.visitInfo!!.visitCnt > 0) {
            val countText = if (info.visitInfo!!.visitCnt > 99) {
                "99+"
            } else {
                "${info.visitInfo!!.visitCnt}"
            }
            //加载最后一个访客头像
            ImageUtils.loadImageWithBlur(
                iv_visitor,
                info.visitInfo!!.headPic,
                2, 13,
                dp2px(38), dp2px(38)
            )
            tv_visitor_count.show()
            tv_visitor_count.text = countText
            header_bg.show()
        } else {
            //恢复默认状态
            iv_visitor.loadImageLocal(R.mipmap.icon_mine_visitor)
            header_bg.hide()
            tv_visitor_count.hide()
        }


        if (info.firstRecharge) {
            tv_first_recharge_tips.show()
        } else {
            tv_first_recharge_tips.hide()
        }

        //判断运营客服
        when (info.operationCustomInfo?.userType) {
            "Guild" -> {
                val drawable = resources.getDrawable(R.mipmap.icon_mine_service)
                // setCompoundDrawables draws with the bounds already on the drawable, so they must
                // be set here or the icon would have zero size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_operation_custom.setCompoundDrawables(drawable, null, null, null)
                tv_operation_custom.text = "客服中心"
                con_operation_custom.show()
                con_service.hide()
            }
            "Manager" -> {
                val drawable = resources.getDrawable(R.mipmap.icon_mine_operation_custom)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_operation_custom.setCompoundDrawables(drawable, null, null, null)
                tv_operation_custom.text = "推荐人消息"
                con_operation_custom.show()
                con_service.show()
            }
            else -> {
                con_operation_custom.hide()
                con_service.show()
            }
        }
        // The new-message marker depends only on msgCnt > 0, independent of the userType branch
        // above.
        if (info.operationCustomInfo != null && info.operationCustomInfo!!.msgCnt > 0) {
            //存在运营客服消息
            tv_operation_custom_new.show()
        } else {
            tv_operation_custom_new.hide()
        }

    }


    /**
     * Handlers look up userInfo.value when clicked, so URLs and flags come from the most recent
     * load.
     */
    override fun initEvents(rootView: View) {
        iv_real_people.onClickNew(RealPhotoAuthClick(this))

        // The prompt appears only after a successful load and only for users whose realName is not
        // "True". Verified users get no response.
        iv_real_name.onClickNew {
            if (mViewModel.userInfo.value != null && mViewModel.userInfo.value!!.isSuccess()) {
                val info = mViewModel.userInfo.value!!.t?.userBasic
                if (info != null && info.realName != "True") {
                    val fragment = CommonNoticeDialogFragment.create(
                        title = "实名认证",
                        content = "完成实名认证，提高真人交友可信度，将获得更多推荐机会",
                        imageRes = R.mipmap.bg_dialog_real_name,
                        okText = "去认证",
                        cancelText = "取消",
                        callback = CommonNoticeDialogFragment.Callback(onOk = {
                            ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
                        })
                    )
                    fragment.show(childFragmentManager, "CommonDialogFragment")
                }
            }
        }


        // Pull-to-refresh uses QueryType.REFRESH, unlike the first load and the error retry, which
        // use the default type.
        refreshView.setOnRefreshListener {
            mViewModel.queryInfo(QueryType.REFRESH)
        }

        // Nothing happens if no withdraw URL has been loaded.
        fl_withdraw.onClickNew {
            mViewModel.userInfo.value?.t?.withdrawUrl?.let {
                WebActivity.startWeb(requireActivity(), it)
            }
        }

        //测试入口
        tv_test.hide()
        tv_test.onClickNew(TestActivityLauncher)
        //头像点击
        clHeadRoot.onClickNew {
            HomePageActivity.newInstance(this.requireActivity(),SessionUtils.getUserId())
            mNeedRefresh = true
        }
        //设置
        con_setting.onClickNew {
            // anchorLevel stays 0 until a result with userBasic has been loaded.
            val result: ReactiveData<UserDetailInfo>? = mViewModel.userInfo.value
            var anchorLevel = 0
            val data: UserDetailInfo? = result?.t
            val bean = data?.userBasic
            if (result != null && data != null && bean != null) {
                anchorLevel = bean.anchorLevel
            }
            SettingActivity.newInstance(this.requireActivity(), anchorLevel)
        }
        con_invite_friend.onClickNew {
            WebActivity.startWeb(this.requireActivity(), WebUrlConstant.INVITE_FRIEND)
        }
        //客服中心
        con_service.onClickNew {
            mViewModel.userInfo.value?.t?.customerUrl?.let {
                WebActivity.startWeb(requireActivity(), it)
            }
        }

        //运营客服
        con_operation_custom.onClickNew {
            mViewModel.userInfo.value?.t?.operationCustomInfo?.operationCustomUrl?.let {
                WebActivity.startWeb(requireActivity(), it)
            }
        }

        //帮助中心
        con_help_center.onClickNew {
            WebActivity.startWeb(this.requireActivity(), WebUrlConstant.HELP_CENTER)
        }

        //举报中心
        con_report_center.onClickNew {
            mNeedRefresh = true
            requireActivity().startActivity<ReportCenterActivity>()
        }
        //印记嘉奖令
        con_user_seal.onClickNew {
            val intent = Intent(requireActivity(), SealListActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra("EnableAction", true)
                requireActivity().startActivity(intent)
            }
        }


        iv_invite.onClickNew {
            // Shows the single lazily created invite dialog instance.
            mInviteCodeFragment.show(childFragmentManager, "InviteCodeFragment")
        }


        //编辑资料
        tv_edit.onClickNew {
            val intent = Intent(requireActivity(), EditInfoActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
            mNeedRefresh = true
        }
        view_holder_click.onClickNew {
            // The sign-in dialog is shown on the activity's fragment manager rather than
            // childFragmentManager.
            var dialog = SignInDialog.newInstance()
            dialog.showPositive(requireActivity().supportFragmentManager, "SignInDialog")
        }

        //访客入口
        fl_visitor.onClickNew {
            // With no vipInfo loaded, the click does nothing. Non-VIP users get the VIP dialog
            // with visitor-specific targets. VIP users open the visitor list, and the refresh flag
            // is set only when that intent resolves.
            val result = mViewModel.userInfo.value?.t
            val vipInfo = result?.vipInfo
            if (vipInfo != null) {
                if (!vipInfo.opened) {
                    val dialog = ARouter.getInstance().build("/core/activity/VipCenterDialogFragment")
                        .withString(IntentParamKey.TARGET_INDEX.name, "VipVisitor")
                        .withString(IntentParamKey.TYPE.name, "MyVisitor")
                        .navigation()
                    (dialog as? BaseDialogFragment)?.show(requireActivity(), "VipCenterDialogFragment")
                } else {
                    activity?.apply {
                        val intent = Intent(activity, VisitorActivity::class.java)
                        if (ForceUtils.activityMatch(intent)) {
                            mNeedRefresh = true
                            startActivity(intent)
                        }
                    }
                }
            }


        }


        // Opens the family square and reports an analytics event, but only when the service route
        // resolves to an AppCommonService.
        fl_my_family.onClickNew {
            ARouter.getInstance().build("/message/activity/FamilySquareActivity").navigation(requireActivity())
            (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)?.umengEvent(
                "family_mine_enter"
            )
        }

        con_task.onClickNew {
            requireActivity().startActivity<TaskCenterActivity>()
        }
        //装扮
        con_user_dress.onClickNew {
            ARouter.getInstance().build("/core/activity/OrnamentCenterActivity").navigation()
            mNeedRefresh = true
        }
        //等级中心
        con_user_level.onClickNew {
            requireActivity().startActivity<LevelCenterActivity>()
        }

        //印记嘉奖令
        con_user_seal.onClickNew {
            val intent = Intent(requireActivity(), SealListActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra("EnableAction", true)
                requireActivity().startActivity(intent)
            }
        }
        //充值中心
        fl_recharge.onClickNew {
            requireActivity().startActivity<RechargeCenterActivity>()
            mNeedRefresh = true
        }
        // 有首充时才显示的首充礼包提示，点它打开首充礼包
        tv_first_recharge_tips.onClickNew {
            FirstRechargeFragment().show(requireActivity(), "FirstRechargeFragment")
        }

        cl_vip_info.onClickNew {
            requireActivity().startActivity<VipCenterActivity>(
                IntentParamKey.TYPE.name to "Center"
            )
        }

    }



    /**
     * SUCCESS re-shows refreshView, which the error branch hides. The retry button calls queryInfo
     * with the default type. Other states are ignored.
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
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                refreshView.hide()
                state_pager_view.showError(showBtn = true, btnClick = View.OnClickListener { mViewModel.queryInfo() })
            }
            else -> {

            }
        }
    }

    /**
     * Consuming the flag before querying means only one refresh per return, even though several
     * clicks set it.
     */
    override fun onResume() {
        super.onResume()
        if (mNeedRefresh) {
            mNeedRefresh = false
            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }

    /**
     * The initial load uses the default query type. Later refreshes pass QueryType.REFRESH.
     */
    override fun lazyLoadData() {
        mViewModel.queryInfo()
    }

    /**判断哪些标签的红点需要显示*/
    private fun judgeRedPoint() {
        //判断个人中心有没有红点需要显示
        val data = mViewModel.userInfo.value
        val info = data?.t
        val userList = info?.userDataTabList
        var visitCount = 0
        if (data != null && info != null && userList != null) {
            userList.forEach {
                when (it.userDataTabType) {
                    "Visit" -> {
                        visitCount = it.addCount
                    }
                }
            }
        }
        mMainViewModel.showMineRedPoint.value = visitCount > 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLoginCode(event: LoginEvent) {
        logger.info("登录事件:${event.result}")
        if (event.result) {
            //登录成功,刷新个人中心数据
            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRH(event: RHVerifyResult) {
        logger("收到真人头像认证结果：${event.result}")
        if (event.result == "success") {
            //真人认证成功，刷新个人中心数据
            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRP(event: RPVerifyResult) {
        logger("收到实名认证结果：${event.result}")
        if (event.result == "success") {
            //实名认证成功，刷新个人中心数据
            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWithdrawSuccess(event: WithdrawSuccessEvent) {
        logger("收到提现结果：${event.cash}")
        mViewModel.queryInfo(QueryType.REFRESH)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：${result.payResult} type=${result.payType}")
        if (result.payResult == PayResult.PAY_SUCCESS) {
            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun informationChange(event: UserInfoChangeEvent) {
        mViewModel.queryInfo(QueryType.REFRESH)
    }


    /**
     * A null list hides the banner. An empty list clears and hides it only when it is visible. A
     * non-empty list autoplays only with more than one ad, so 1 ad stays still while 3 ads
     * autoplay from index 0.
     */
    private fun loadAd(adList: MutableList<AdInfoBean>?) {

        if (adList != null) {
            if (adList.isNotEmpty()) {
                bannerAD.show()
                bannerAD?.setData(adList, null)
                bannerAD?.setAutoPlayAble(adList.size > 1)
                bannerAD.viewPager?.pageMargin = dp2px(10)
                if (adList.size > 1) {
                    bannerAD?.setCurrentItem(0)
                }
            } else {
                if (bannerAD.isVisible()) {
                    bannerAD?.setAutoPlayAble(false)
                    bannerAD?.setAllowUserScrollable(false)
                    bannerAD?.setData(adList, null)
                    bannerAD.hide()
                }
            }
        } else {
            bannerAD?.hide()
        }


    }

    private fun loadGuide(perfectGuide: PerfectGuideBean?, perfection: Int) {
    }


}
