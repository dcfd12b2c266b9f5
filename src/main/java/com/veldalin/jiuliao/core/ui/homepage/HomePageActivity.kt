/*
 * Profile page for the user id passed in the intent. initViews stores that id in HomePageViewModel
 * and hides the follow button and bottom bar when it is the signed-in user's own id. It then
 * attaches the two-page pager, registers the observers in initViewModel and requests the profile.
 * The action, evaluation and intimacy dialogs use activityViewModels and so share this
 * HomePageViewModel, which is how they read and write its state. Follow changes go through
 * huanQueViewModel, and a flag set before opening a chat makes onRestart reload the profile.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.os.Bundle
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.dialog.CommonNoticeDialogFragment
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.HomePageInfo
import com.veldalin.jiuliao.common.bean.beans.HomePagePicBean
import com.veldalin.jiuliao.common.bean.beans.OpenGuardResult
import com.veldalin.jiuliao.common.bean.events.ImagePositionEvent
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.interfaces.routerservice.IRealNameService
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.viewmodel.FemaleCallViewModel
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.HomePageAdapter
import com.veldalin.jiuliao.core.viewmodel.HomePageViewModel
import com.veldalin.jiuliao.core.viewmodel.sayHello
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 他人（或自己）的主页：轮播图、资料和动态两页、关注、私聊、搭讪、视频通话
 */
class HomePageActivity : BaseActivity() {

    companion object {
        /**
         * The extras are put, and the activity started, only when ForceUtils.activityMatch accepts
         * the intent; otherwise the call does nothing.
         */
        fun newInstance(act: Activity, userId: Long, showPic: String = "") {
            val intent = Intent(act, HomePageActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra("UserId", userId)
                intent.putExtra("ShowPic", showPic)
                act.startActivity(intent)
            }
        }
    }

    override fun isRegisterEventBus(): Boolean = true

    override fun getLayoutId(): Int = R.layout.act_home_page

    /**
     * Built on this activity's own store and default factory through the two supplier classes.
     * activityViewModels in the dialog fragments reaches the same store, so they get this same
     * instance.
     */
    internal val mHomePageViewModel: HomePageViewModel by ViewModelLazy(HomePageViewModel::class, HomePageViewModelStoreLambda(this), HomePageViewModelFactoryLambda(this))
    private val femaleCallViewModel: FemaleCallViewModel by ViewModelLazy(FemaleCallViewModel::class, FemaleCallViewModelStoreLambda(this), FemaleCallViewModelFactoryLambda(this))
    /**
     * Taken from HuanViewModelManager rather than from this activity's store. Its
     * userInfoStatusChange is observed in initViewModel to keep followStatus in step.
     */
    private val huanQueViewModel = HuanViewModelManager.huanQueViewModel
    /**
     * Kept after the first tap, so later taps show the same fragment instance again instead of
     * creating a new one.
     */
    private var mHomePageActionFragment: HomePageActionFragment? = null

    //轮播图（不含视频封面）
    internal var cPicList = mutableListOf<HomePagePicBean>()

    private val bannerAdapter by lazy(BannerAdapterProvider)
    private val bannerItemClick by lazy(BannerItemClickProvider(this))

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra gives 0.
        mHomePageViewModel.targetUserId = intent.getLongExtra("UserId", 0)
        // Example: opening one's own profile hides the bottom bar and the follow button below. Any
        // other id leaves them visible.
        mHomePageViewModel.mineHomePage = mHomePageViewModel.targetUserId == SessionUtils.getUserId()
        if (mHomePageViewModel.mineHomePage) {
            findViewById<ConstraintLayout>(R.id.view_bottom_parent).visibility = View.GONE
            findViewById<TextView>(R.id.tv_follow).visibility = View.GONE
        }
        // The pager pages are built for the target user only.
        findViewById<ViewPager>(R.id.view_pager).adapter = HomePageAdapter(supportFragmentManager, mHomePageViewModel.targetUserId)
        initViewModel()
        mHomePageViewModel.homeInfo()
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<ImageView>(R.id.iv_close).onClickNew { finish() }
        findViewById<ImageView>(R.id.iv_more).onClickNew {
            (mHomePageActionFragment ?: HomePageActionFragment()).apply {
                mHomePageActionFragment = this
                show(supportFragmentManager, "HomePageActionFragment")
            }
        }
        // followStatus "True" unfollows and anything else follows. The label itself changes only
        // when the userInfoStatusChange observer writes the new status back into followStatus.
        findViewById<TextView>(R.id.tv_follow).onClickNew {
            if (mHomePageViewModel.followStatus.value == "True") {
                huanQueViewModel.unFollow(mHomePageViewModel.targetUserId)
            } else {
                huanQueViewModel.follow(mHomePageViewModel.targetUserId)
            }
        }
        findViewById<ConstraintLayout>(R.id.con_chat).onClickNew {
            val bundle = Bundle()
            bundle.putLong("TargetUserId", mHomePageViewModel.targetUserId)
            // Nickname and avatar go into the bundle only once the profile has loaded; before
            // that, only the user id is passed.
            mHomePageViewModel.homeInfoBean.value?.let {
                bundle.putString("NICKNAME", it.nickname)
                bundle.putString("HeaderPic", it.headPic)
            }
            // Makes onRestart reload the profile when the user comes back from the chat.
            mHomePageViewModel.needRefresh = true
            ARouter.getInstance().build("/message/activity/PrivateConversationActivity").with(bundle).navigation(this)
        }
        findViewById<ConstraintLayout>(R.id.con_accost).onClickNew {
            mHomePageViewModel.sayHello()
        }
        findViewById<View>(R.id.con_video).onClickNew(VideoCallClickListener(this))
        findViewById<ImageView>(R.id.iv_mark).onClickNew {
            // Taps made before the profile has loaded do nothing.
            val bean = mHomePageViewModel.homeInfoBean.value ?: return@onClickNew
            // The real-name check comes first. The head-photo prompt shows only once currRealName
            // is "True", and no dialog shows when both flags are "True".
            if (bean.currRealName != "True") {
                CommonNoticeDialogFragment.create(
                        title = "实名认证",
                        content = "完成实名认证，提高真人交友可信度，将获得更多推荐机会",
                        cancelText = "取消",
                        okText = "去认证",
                        imageRes = R.mipmap.bg_dialog_real_name,
                        callback = CommonNoticeDialogFragment.Callback(onOk = RealNameNoticeAction)
                ).show(this, "CommonDialogFragment")
            } else if (bean.currHeadRealPeople != "True") {
                CommonNoticeDialogFragment.create(
                        title = "真人照片认证",
                        content = "通过人脸识别技术确认照片为真人将获得认证标识，提高交友机会哦",
                        cancelText = "取消",
                        okText = "去认证",
                        imageRes = R.mipmap.bg_dialog_real_auth,
                        callback = CommonNoticeDialogFragment.Callback(onOk = RealHeaderNoticeAction(this))
                ).show(this, "CommonDialogFragment")
            }
        }
    }

    private fun initViewModel() {
        // Observers are attached before homeInfo() is called in initViews.
        mHomePageViewModel.loadState.observe(this, NetStateObserver(this))
        mHomePageViewModel.homeInfoBean.observe(this, Observer { it?.let { showViewByData(it) } })
        mHomePageViewModel.followStatus.observe(this, Observer {
            findViewById<TextView>(R.id.tv_follow).text = if (it == "True") "已关注" else "关注"
        })
        mHomePageViewModel.accostStatus.observe(this, ChatStatusObserver(this))
        //搭讪的结果：成功打开其跳转，余额不足弹出充值
        mHomePageViewModel.chatUpResult.observe(this, Observer { reactive ->
            if (reactive.isSuccess()) {
                // A successful result jumps only when touchType is non-empty. A failure with a
                // non-null error is passed to the balance-not-enough dialog.
                if (reactive.requireT().touchType.isNotEmpty()) {
                    AppHelper.openTouch(reactive.requireT().touchType, reactive.requireT().touchValue, this)
                }
            } else {
                reactive.error?.let { AppHelper.showBalanceNotEnoughFragment(it) }
            }
        })
        //资料页点了最新动态：翻到TA的动态
        mHomePageViewModel.launchStatus.observe(this, Observer {
            // Index 1 is the second pager page. Only true switches pages; false and null leave the
            // current page.
            if (it == true) findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        })
        mHomePageViewModel.actionData.observe(this, BlackReportObserver(this))
        mHomePageViewModel.wxInfoData.observe(this, Observer {
            // The tag lookup keeps a second copy from opening while one is showing. Null values
            // are ignored.
            it?.let { if (supportFragmentManager.findFragmentByTag("UserWxInfoFragment") == null) UserWxInfoFragmentFactory().show(supportFragmentManager, "UserWxInfoFragment") }
        })
        mHomePageViewModel.closeListData.observe(this, Observer {
            // Every non-null value opens a new fragment under this tag, and the same holds for the
            // evaluation dialog below.
            it?.let { IntimacyFragmentFactory().show(supportFragmentManager, "IntimacyFragment") }
        })
        mHomePageViewModel.evaluateTagsBean.observe(this, Observer {
            it?.let { HomePageEvaluateFragment().show(supportFragmentManager, "HomePageEvaluateFragment") }
        })
        //真人认证
        mHomePageViewModel.realPeopleState.observe(this, Observer {
            if (it == true) {
                (ARouter.getInstance().build("/realname/service/RealNameService").navigation() as? IRealNameService)
                        ?.checkRealHead { e -> if (e is Throwable) RealHeaderErrorHandler(this).invoke(e) }
            }
        })
        // 用户信息改变（关注）的监听
        huanQueViewModel.userInfoStatusChange.observe(this, Observer { r ->
            if (r.isSuccess() && r.requireT().userId == mHomePageViewModel.targetUserId) {
                mHomePageViewModel.followStatus.value = r.requireT().follow
            }
        })
    }

    private fun showViewByData(bean: HomePageInfo) {
        // The fees are copied into femaleCallViewModel on every profile load, so the call side
        // reads the latest prices.
        femaleCallViewModel.videoPrice.value = bean.videoFee
        femaleCallViewModel.audioPrice.value = bean.voiceFee
        findViewById<TextView>(R.id.tv_nickname).text = bean.nickname
        // cPicList is rebuilt as the head picture (when non-empty) followed by picList. The banner
        // list is a copy with the video cover put at index 0. Example: headPic "a", picList [b, c]
        // and a video give cPicList [a, b, c] and banner [video, a, b, c], so banner indexes run
        // one ahead of cPicList's.
        cPicList.clear()
        if (bean.headPic.isNotEmpty()) {
            cPicList.add(HomePagePicBean(coverPic = bean.headPic))
        }
        bean.picList.forEach { cPicList.add(HomePagePicBean(coverPic = it)) }
        val picList = cPicList.toMutableList()
        if (bean.videoUrl.isNotEmpty()) {
            picList.add(0, HomePagePicBean(coverPic = bean.videoPic, videoUrl = bean.videoUrl))
        }
        val banner = findViewById<BGABanner>(R.id.bga_banner)
        banner.setAdapter(bannerAdapter)
        banner.setDelegate(bannerItemClick)
        banner.setData(R.layout.item_home_page_banner, picList, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveImagePosition(event: ImagePositionEvent) {
        // A position of -1 leaves the banner where it is.
        if (event.position != -1) {
            findViewById<BGABanner>(R.id.bga_banner).setCurrentItem(event.position)
        }
    }

    /**
     * 开通守护后刷新主页
     */
    @Subscribe
    fun receiveOpenGuard(result: OpenGuardResult) {
        mHomePageViewModel.homeInfo(QueryType.REFRESH)
    }

    override fun onRestart() {
        super.onRestart()
        // The flag is cleared after the reload, so a later restart without a chat visit does not
        // reload again.
        if (mHomePageViewModel.needRefresh) {
            mHomePageViewModel.homeInfo(QueryType.REFRESH)
            mHomePageViewModel.needRefresh = false
        }
    }
}
