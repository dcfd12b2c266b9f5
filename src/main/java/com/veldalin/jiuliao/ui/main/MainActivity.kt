/*
 * Acts as the app's main screen: it hosts the bottom tab bar and its five tab fragments, and wires
 * global message processors, shared view models and EventBus login events into dialogs, badges and
 * navigation. Each tab switch flows one way: a value set on mMainViewModel.indexData reaches
 * goToTab, which clicks the matching bar view, whose handler calls showFragmentNew to swap
 * fragments and tabIconAnimation to update icons and badges. currentIndex is shared by tab
 * switching, state saving, onResume and call-close handling. Setup runs in initViews: register
 * processors, attach observers, build the bar, then pick the first tab once resumed. Teardown in
 * onDestroy removes the forever-observers, processors and screen listener that setup added.
 */
package com.veldalin.jiuliao.ui.main

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.app.update.AppChecker
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.dialog.CommonDialog
import com.veldalin.jiuliao.common.base.dialog.CustomDialogFragment
import com.veldalin.jiuliao.common.base.dialog.LoadingDialog
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.ActiveWordHref
import com.veldalin.jiuliao.common.bean.beans.AwardLotteryBean
import com.veldalin.jiuliao.common.bean.beans.CallBean
import com.veldalin.jiuliao.common.bean.beans.CallCloseBean
import com.veldalin.jiuliao.common.bean.beans.ChatRoomBean
import com.veldalin.jiuliao.common.bean.beans.FateMatchBean
import com.veldalin.jiuliao.common.bean.beans.FateQuickMatchChangeBean
import com.veldalin.jiuliao.common.bean.beans.LoopChatNotifyMsg
import com.veldalin.jiuliao.common.bean.beans.MoreChatApplyFRole
import com.veldalin.jiuliao.common.bean.beans.NotifyMsg
import com.veldalin.jiuliao.common.bean.beans.OperatorMessageBean
import com.veldalin.jiuliao.common.bean.beans.RetainInfo
import com.veldalin.jiuliao.common.bean.beans.WeatherAdFloat
import com.veldalin.jiuliao.common.bean.events.CreateAccountSuccess
import com.veldalin.jiuliao.common.bean.events.LoginEvent
import com.veldalin.jiuliao.common.bean.events.LoginOutEvent
import com.veldalin.jiuliao.common.bean.events.LoginSubAccountEvent
import com.veldalin.jiuliao.common.bean.events.RongConnectEvent
import com.veldalin.jiuliao.common.bean.forms.LocationCommonForm
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.MainPageIndexConst
import com.veldalin.jiuliao.common.helper.StorageHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.ActivitiesManager
import com.veldalin.jiuliao.common.manager.FloatTouchViewManager
import com.veldalin.jiuliao.common.manager.GlobalDataPool
import com.veldalin.jiuliao.common.manager.GlobalDialogManager
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.manager.ScreenActionListener
import com.veldalin.jiuliao.common.manager.ScreenActionManager
import com.veldalin.jiuliao.common.manager.TopDialogManager
import com.veldalin.jiuliao.common.manager.UserHeartManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.glideOverride
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.reportClick
import com.veldalin.jiuliao.common.suger.reportQuick
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.RongCloudUtils
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.device.CheckRootUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.core.manager.VideoPlayerManager
import com.veldalin.jiuliao.core.ui.dialog.AwardToLottoDialog
import com.veldalin.jiuliao.core.ui.dialog.HintToChatWithDialog
import com.veldalin.jiuliao.core.ui.dialog.OrderStateDialog
import com.veldalin.jiuliao.core.ui.dialog.SignInDialog
import com.veldalin.jiuliao.core.ui.main.dynamic_square.DynamicSquareFragment
import com.veldalin.jiuliao.core.ui.main.eldhome.HomeEldFragment
import com.veldalin.jiuliao.core.ui.main.eldhome.RecommendTabFragment
import com.veldalin.jiuliao.core.ui.main.eldhome.RecommendTabFragmentFactory
import com.veldalin.jiuliao.core.ui.message.fragment.MessageParentFragment
import com.veldalin.jiuliao.core.ui.message.fragment.family.FamilyParentFragment
import com.veldalin.jiuliao.core.ui.message.fragment.family.FamilyParentFragmentFactory
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyParentViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.MessageTabViewModel
import com.veldalin.jiuliao.core.viewmodel.MainConnectViewModel
import com.veldalin.jiuliao.core.viewmodel.TodayFateViewModel
import com.veldalin.jiuliao.support.LoginManager
import com.veldalin.jiuliao.ui.dialog.UserCardDialogFragment
import com.veldalin.jiuliao.ui.setting.TeenagerActivity
import com.veldalin.jiuliao.ui.welcome.PersonalInformationProtectionFragment
import com.veldalin.jiuliao.ui.welcome.WelcomeActivity
import com.veldalin.jiuliao.viewmodel.FillInformationViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import io.rong.imlib.RongIMClient

import kotlinx.android.synthetic.main.main_activity.*

import me.leolin.shortcutbadger.ShortcutBadger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity() {

    override fun isRegisterEventBus(): Boolean = true

    override fun getLayoutId(): Int = R.layout.main_activity
    /**
     * Time of the last back press that showed the exit toast; exit() finishes the app when the
     * next press comes within 2000 ms. Example: a toast at 10 000 ms and a press at 11 500 ms give
     * 1500 < 2000, so the app quits; a press at 12 500 ms gives 2500, so the toast shows again and
     * this resets.
     */
    private var firstTime = 0L

    /**
     * Keys are tab indexes and match getFragmentByIndex and goToTab; index 2 has no tab. Lazy
     * because the synthetic views can only be read after the layout is inflated. The isSelected
     * flags set through this map are what showUnreadCount, showMinePoint and checkShowMsgHead
     * read.
     */
    private val tabViewMap by lazy {
        hashMapOf(
            0 to (item_make_friends as TextView),
            1 to (item_dynamic as TextView),
            3 to (item_video_call as TextView),
            4 to (item_message as TextView),
            5 to (item_mine as TextView)
        )
    }

    /**
     * Uses the same index keys as tabViewMap; tabIconAnimation plays only the entry for the
     * selected index.
     */
    private val tabAniViewMap by lazy {
        hashMapOf(
            0 to (lottie_make_friends as LottieAnimationView),
            1 to (lottie_dynamic as LottieAnimationView),
            3 to (lottie_video_call as LottieAnimationView),
            4 to (lottie_message as LottieAnimationView),
            5 to (lottie_mine as LottieAnimationView)
        )
    }

    /**
     * Each fragment is built on first access. getCurrentFragment reads all five, so its first call
     * builds every tab fragment, not just the visible one.
     */
    private val mHomeFragment by lazy(HomeEldFragmentFactory)
    private val mMessageParentFragment by lazy(MessageParentFragmentFactory)
    private val mMineFragment by lazy(MineFragmentFactory)
    private val mFamilyParentFragment by lazy(FamilyParentFragmentFactory)
    private val mVideoPhoneFragment by lazy(RecommendTabFragmentFactory)
    private val mDynamicSquareFragment by lazy(DynamicSquareFragmentFactory)

    /**
     * Resolved on first access from the store and factory built for this activity.
     */
    private val mMainViewModel by ViewModelLazy(MainViewModel::class, MainActivityMainViewModelStore(this), MainActivityMainViewModelFactory(this))
    /**
     * Taken from HuanViewModelManager, so this instance lives outside this activity; observers on
     * it must be lifecycle-bound or removed by hand.
     */
    private val mMessageViewModel = HuanViewModelManager.messageViewModel
    private val mMessageTabViewModel by ViewModelLazy(MessageTabViewModel::class, MainActivityMessageTabViewModelStore(this), MainActivityMessageTabViewModelFactory(this))
    private val mainConnectViewModel by ViewModelLazy(MainConnectViewModel::class, MainActivityMainConnectViewModelStore(this), MainActivityMainConnectViewModelFactory(this))
    private val mFamilyParentViewModel by ViewModelLazy(FamilyParentViewModel::class, MainActivityFamilyParentViewModelStore(this), MainActivityFamilyParentViewModelFactory(this))
    private val mTodayFateViewModel by ViewModelLazy(TodayFateViewModel::class, MainActivityTodayFateViewModelStore(this), MainActivityTodayFateViewModelFactory(this))
    private val mFillInformationViewModel: FillInformationViewModel by ViewModelLazy(FillInformationViewModel::class, MainActivityFillInformationViewModelStore(this), MainActivityFillInformationViewModelFactory(this))
    private val mHuanQueViewModel = HuanViewModelManager.huanQueViewModel
    internal val mFamilyVoiceRoomViewModel = HuanViewModelManager.familyVoiceRoomViewModel
    private val mVideoMatchViewModel = HuanViewModelManager.videoMatchViewModel

    private val mNoFateActivityList = mutableListOf("com.veldalin.jiuliao.core.ui.call.phone.PhoneCallActivity")

    /**
     * A single lazy instance, so the same observer is passed to observeForever in initViewModel
     * and to removeObserver in onDestroy.
     */
    private val floatAudioObserver by lazy(FloatAudioObserverFactory(this))

    internal val floatVideoMatchView: View by lazy(FloatVideoMatchViewFactory(this))

    private val floatVideoMatchObserver by lazy(FloatVideoMatchObserverFactory(this))
    /**
     * Shown in onActivityResult before the avatar upload starts, and dismissed once headerPicData
     * turns non-null.
     */
    private val mLoadingDialog by lazy {
        LoadingDialog(this)
    }

    //记录传进来的参数值。希望是一个历史数据。即destroy后需要
    private var savedIndex: Int? = null

    /**
     * The saved tab index is read here before super runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // With a non-null bundle that lacks the key, getInt yields 0. A recreated activity
        // therefore returns to tab 0 instead of the stored default tab.
        savedIndex = savedInstanceState?.getInt(IntentParamKey.TARGET_INDEX.name)
        // Passing null withholds the saved bundle from the super chain, so fragment state is not
        // restored from it. The tab fragments are rebuilt fresh, and only the index read above
        // carries over.
        super.onCreate(null)
        StatusBarUtil.setTransparent(this)
        //关闭其它的MainActivity
        ActivitiesManager.INSTANCE.finishActivityExcept(localClassName)
        // A rooted device is only logged and reported; startup goes on.
        if (CheckRootUtils.isRoot()) {
            logger.info("该手机已经root")
            reportQuick("Root")
        }
        //密码保护
        if (SPUtils.getString("TeenagerPw", "").isNotEmpty()) {
            // The teenager screen is launched on top, but this activity still runs the rest of its
            // setup.
            startActivity<TeenagerActivity>()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only a non-zero index is written, because a missing key already reads back as 0 in
        // onCreate.
        if(currentIndex!=0){
            outState.putInt(IntentParamKey.TARGET_INDEX.name,currentIndex)
        }
        super.onSaveInstanceState(outState)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        //先判断是否注册过
        if (!(SessionUtils.getRegComplete() && SessionUtils.getSessionId().isNotEmpty())) {
            val intent = Intent(this, WelcomeActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
        }else{
                //检查后台有是否有新版本
                AppChecker.startCheck(true)
                // The message server is connected here only when RongCloudUtils reports a manual
                // connection is needed.
                if(RongCloudUtils.rongCloudNeedConnectedManually()){
                    //需要手动连接时才去连接消息服务器
                    RongCloudManager.connectRongCloudServerWithComplete()
                }
        }
        //注册消息监听
        registerMessage()
        // Uses the activity's launch intent. The result arrives later through the
        // userProtocolSignFlag observer set up in initViewModel.
        judgeUpdateInfoFragment(intent)
        //处理H5传入的用户ID
        doWithChannelCode()
        // Publishes this instance on the CommonInit singleton so code outside this class can reach
        // the main screen.
        CommonInit.getInstance().mainActivity = this
        // Must run before the resumed block below, so the indexData observer already exists when
        // filterIndexData sets a value.
        initViewModel()
        initBottomTab()
        // Runs once the activity first reaches resumed. The tab is chosen in this order: the
        // intent extra, then the saved index, then StorageHelper's default, then 0. Example: no
        // extra, no bundle and a stored default of -1 give tab 0.
        lifecycleScope.launchWhenResumed {
            var index = intent?.getIntExtra(IntentParamKey.TARGET_INDEX.name, -1)
            val targetHomeSubPosition: String? = intent?.getStringExtra(IntentParamKey.TARGET_HOME_SUB_TAB.name)
            //没有指定时恢复保存的索引
            if(index==null || index==-1) {
                index = savedIndex
                // Cleared so the saved index is used once only.
                savedIndex=null
            }
            if (index == null || index == -1) {
                index = StorageHelper.getDefaultHomeTab()
            }
            //默认首页
            if (index == -1) {
                index = 0
            }
            filterIndexData(index, targetHomeSubPosition)
        }
        mHuanQueViewModel.queryHeadLineData()
        mainConnectViewModel.queryEldInfo()
        // Turning the screen off ends a video match that is in progress. The listener is
        // unregistered in onDestroy.
        ScreenActionManager.register(this, object : ScreenActionListener {
            override fun onScreenAction(action: String) {
                logger.info("onScreenAction $action")
                if (action == Intent.ACTION_SCREEN_OFF) {
                    if (mVideoMatchViewModel.isMatching) mVideoMatchViewModel.closeMatch()
                }
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Read once in initBottomTab. When true, the home tab's bar views are hidden, filterIndexData
     * ignores index 0, exit() skips the return-to-home step, and a login event does not switch to
     * tab 0.
     */
    private var hideHome = false
    private fun initBottomTab() {
        hideHome = StorageHelper.getHideSocialTab()
        if (!hideHome) {
            view_make_friends.show()
            fl_make_friends.show()
        } else {
            view_make_friends.hide()
            fl_make_friends.hide()
        }
    }

    private fun doWithChannelCode() {
        // Runs only for a registered user.
        if (!SessionUtils.getRegComplete()) return

        val h5Get = SPUtils.getLong("h5MUid", 0L)
        // A non-zero stored user id queues that user's card dialog. The stored value is reset to 0
        // so the card is shown once.
        if (h5Get != 0L) {
            val fragment = UserCardDialogFragment.newInstance(h5Get)
            OrderDialogManager.addGlobalOrderDialog(fragment)
            SPUtils.commitLong("h5MUid",0)
        }
    }

    private fun judgeUpdateInfoFragment(intent: Intent) {
        // A missing key reads as "True" and counts as agreed. Any other stored value queues the
        // protection dialog at once. Otherwise the server is asked, and its answer is handled by
        // the userProtocolSignFlag observer.
        if (SPUtils.getString("AgreeUp", "True") != "True") {
            addOrderDialog(PersonalInformationProtectionFragment.newInstance("MainActivity"))
        } else {
            mMainViewModel.checkProtocol("UserPrivacy")
        }
    }

    override fun onResume() {
        super.onResume()
        // Keeps TopDialogManager.inChat in step with the current tab when returning to this
        // screen; showFragmentNew does the same on each switch.
        TopDialogManager.inChat = currentIndex == MainPageIndexConst.MESSAGE_FRAGMENT_INDEX
    }

    override fun onStop() {
        super.onStop()
        // Location is restarted by the startLocation observer and by a successful login event.
        mainConnectViewModel.stopLocation()
    }

    /**
     * Reverses what initViews and registerMessage set up. The two removeObserver calls matter
     * because those observers were added with observeForever on shared view models. Without the
     * removal, those view models would keep calling into this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        UserHeartManager.stopBeat()
        OrderDialogManager.release()
        //释放VideoPlayerManager
        VideoPlayerManager.clear()
        //移除浮层
        FloatTouchViewManager.destroy()
        GlobalDialogManager.closeDialog()
        mFamilyVoiceRoomViewModel.familyLiveInfo.removeObserver(floatAudioObserver)
        mVideoMatchViewModel.matchTTl.removeObserver(floatVideoMatchObserver)
        RongCloudManager.quitAllChatRoom(true)
        ScreenActionManager.unRegister(this)
        MessageProcessor.removeProcessors(this)
    }

    private fun initViewModel() {
        // Every tab change set through indexData goes through goToTab's simulated click.
        // Programmatic switches therefore run the same handlers as a user tap, including
        // scroll-to-top on a repeated tab.
        mMainViewModel.indexData.observe(this, androidx.lifecycle.Observer { index ->
            index?.apply {
                goToTab(index)
            }
        })
        mMainViewModel.userProtocolSignFlag.observe(this, Observer {
            // Any value other than the string "True" means the protocol is not signed, so the
            // protection dialog is queued.
            if (it != "True") {
                //协议
                addOrderDialog(PersonalInformationProtectionFragment.newInstance("MainActivity"))
            }
        })
        mMainViewModel.showMineRedPoint.observe(this, Observer {
            showMinePoint()
        })
        mMessageViewModel.unreadMsgCount.observe(this, Observer { count ->
            count?.apply {
                // Example: a count of 150 shows "99+" and puts 99 on the launcher badge. The badge
                // is set only for one manufacturer on API 26 or higher.
                tv_unread_count.text = if (this <= 99) this.toString() else "99+"
                showUnreadCount()
                val mManufacturer = Build.MANUFACTURER
                val rom = mManufacturer.toLowerCase()
                //华为
                if (rom == "huawei" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ShortcutBadger.applyCount(this@MainActivity, minOf(this, 99))
                }
            }
        })
        mFillInformationViewModel.openPicFlag.observe(this, Observer {
            // Starts the avatar flow, which is checkPermissions, then goToPictureSelectPager, then
            // onActivityResult, then uploadHead.
            if (it == true) checkPermissions()
        })
        mFillInformationViewModel.headerPicData.observe(this, Observer {
            if (it != null) mLoadingDialog.dismiss()
        })
        mTodayFateViewModel.quickAccostResult.observe(this, Observer { quick ->
            logger.info("RongStatus status = ${RongIMClient.getInstance().currentConnectionStatus}")
            if (quick != null) {
                //快速搭讪前判断是否连接Rong Cloud
                if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIMClient.getInstance().currentConnectionStatus) {
                    mMainViewModel.accostMessageInterval(quick)
                    mTodayFateViewModel.quickAccostResult.value = null
                }
            }
        })
        mainConnectViewModel.homeInfo.observe(this, Observer { homeInfo ->
            if (homeInfo != null) {
                // The shared red packet count and the floating red packet view are updated
                // together. The FateMatchProcessor below updates the same pair.
                GlobalDataPool.redPacketCount = homeInfo.redPacketCount
                mRedPacketView.renderData(homeInfo.redPacketCount, false)
                if(homeInfo.showSignPopup){
                    OrderDialogManager.addGlobalOrderDialog(SignInDialog.newInstance())
                }
            }
        })
        mainConnectViewModel.locationTag.observe(this, Observer { location ->
            if (location == null) {
                mFamilyParentViewModel.location.value = null
            } else {
                LocationCommonForm(
                    latitude = location.latitude,
                    longitude = location.longitude,
                    province = location.province,
                    city = location.city,
                    district = location.district
                ).apply {
                    mFamilyParentViewModel.location.value = this
                    GlobalDataPool.location = this
                }
            }
        })
        // Any emission starts location, whatever its value.
        mFamilyParentViewModel.startLocation.observe(this, Observer { isOpen ->
            mainConnectViewModel.startLocation()

        })
        // Not bound to this activity's lifecycle, so both forever-observers stay active while it
        // is stopped and are removed only in onDestroy.
        mFamilyVoiceRoomViewModel.familyLiveInfo.observeForever(floatAudioObserver)
        mVideoMatchViewModel.matchTTl.observeForever(floatVideoMatchObserver)
        mMainViewModel.retainInfo.observe(this, Observer { reactive ->
            if (reactive != null && reactive.isSuccess()) {
                dealWithStay(reactive.requireT())
            } else {
                finish()
                ActivitiesManager.INSTANCE.finishApp()
            }
        })
    }

    private fun dealWithStay(retainInfo: RetainInfo) {
        // With data, the stay dialog is shown, built from DealWithStayLayoutId and the other parts
        // passed in. Without data, the app finishes, so each result of the retention request ends
        // the back-press flow.
        if (retainInfo.hasData) CustomDialogFragment.newInstance(
            CustomDialogFragment.FDBuilder(
                layoutId = DealWithStayLayoutId,
                onStart = DealWithStaySizeSetter,
                initViews = DealWithStayDialogBinder(this, retainInfo)
            )
        ).show(this, "dialog_quit_stay")
        else {
            finish()
            ActivitiesManager.INSTANCE.finishApp()
        }
    }

    /**
     * 消息头像
     */
    private fun checkShowMsgHead(recentMsg: ChatParseMessage) {
        val info = recentMsg.userInfo
        // The sender's avatar replaces the message tab icon only for a user message from someone
        // else that has a non-empty headPic. It is shown only while the message tab is not
        // selected. Every other message restores the icon and text.
        if (RongMessageUtils.isUserMsg(recentMsg)) {//个人消息
            if (recentMsg.senderUserId != SessionUtils.getUserId().toString() && info.headPic.isNotEmpty()) {
                sdv_message_user_pic.loadImage(info.headPic, 30f, 30f)
                if (!item_message.isSelected) {
                    sdv_message_user_pic.show()
                    lottie_message.hide()
                    item_message.hide()
                }
            } else {
                sdv_message_user_pic.hide()
                lottie_message.show()
                item_message.show()
            }
        } else {
            sdv_message_user_pic.hide()
            lottie_message.show()
            item_message.show()
        }

    }

    override fun initEvents(rootView: View) {

        // Each handler checks the current fragment before switching. After showFragmentNew runs,
        // getCurrentFragment would already return the new tab, so a repeated tap could no longer
        // be detected.
        view_make_friends.onClickNew {
            if (getCurrentFragment() == mHomeFragment) {
                mHomeFragment.scrollToTop()
            }
            this.showFragmentNew(0)
        }
        view_video_phone.onClickNew {
            // A repeated tap on this tab scrolls to the top and refreshes; the other tabs only
            // scroll or reselect.
            if (getCurrentFragment() == mVideoPhoneFragment) {
                mVideoPhoneFragment.scrollToTopAndRefresh()
            }
            this.showFragmentNew(3)
        }

        view_dynamic.onClickNew {
            reportClick("PostHome")
            if (getCurrentFragment() == mDynamicSquareFragment) {
                mDynamicSquareFragment.scrollToTop()
            }
            this.showFragmentNew(1)
        }

        view_message.onClickNew {
            if (getCurrentFragment() == mMessageParentFragment) {
                mMessageParentFragment.reSelectMessage()
            }
            this.showFragmentNew(4)
        }

        view_mine.onClickNew {
            this.showFragmentNew(5)
        }

    }

    private fun goToTab(index: Int) {
        // Indexes outside the five tabs, such as 2, do nothing.
        when (index) {
            0 -> view_make_friends.performClick()
            4 -> view_message.performClick()
            5 -> view_mine.performClick()
            1 -> view_dynamic.performClick()
            3 -> view_video_phone.performClick()
        }
    }

    private fun tabIconAnimation(index: Int) {

        //指定的播放动画  其余的都停止动画  并且重置为第1帧
        tabAniViewMap.forEach { (key: Int, aniView: LottieAnimationView) ->
            if (index != key) {
                aniView.cancelAnimation()
                aniView.progress = 0f
                aniView.requestLayout()
            } else if (!aniView.isAnimating) {
                aniView.speed = 1f
                aniView.playAnimation()
            }
        }
        tabViewMap.forEach { entry ->
            entry.value.isSelected = index == entry.key
        }
        // The badges are re-evaluated after the selection flags change, because both methods read
        // isSelected.
        showUnreadCount()
        showMinePoint()
    }

    /**
     * Starts at 0 before any fragment is shown. It is saved in onSaveInstanceState and compared
     * with MESSAGE_FRAGMENT_INDEX in onResume and the call-close processor.
     */
    private var currentIndex: Int = 0

    /**
     * 点击更换fragment
     */
    private fun showFragmentNew(index: Int): Boolean {
        currentIndex = index
        TopDialogManager.inChat = currentIndex == MainPageIndexConst.MESSAGE_FRAGMENT_INDEX
        //将当前fragment存储
        val currentFragment = getCurrentFragment()
        // An index with no fragment returns false and leaves the fragments untouched.
        val newFragment = getFragmentByIndex(index) ?: return false
        // A different fragment runs the icon animation. The same fragment that is already visible
        // returns at once. The same fragment that is hidden skips the animation but is still shown
        // below.
        if (currentFragment != newFragment) {
            tabIconAnimation(index)
        } else if (currentFragment.isVisible) {
            return true
        }

        val transaction = supportFragmentManager.beginTransaction()
        currentFragment?.run {
            transaction.hide(this)
        }
        if (!newFragment.isAdded) {
            // The class name serves as the tag, and a fragment is added only the first time it is
            // needed; after that it is only hidden and shown.
            transaction.add(com.chusu.puai.R.id.container, newFragment, newFragment::class.java.name)
        }
        // commitAllowingStateLoss lets a switch happen even after state has been saved.
        // executePendingTransactions applies it at once, so the isVisible checks in
        // getCurrentFragment reflect the new tab right away.
        transaction.show(newFragment).commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
        return true
    }

    private fun getFragmentByIndex(index: Int): Fragment? {
        // Uses the same index set as tabViewMap; index 2 and any other value give null.
        return when (index) {
            0 -> mHomeFragment
            1 -> mDynamicSquareFragment
            3 -> mVideoPhoneFragment
            4 -> mMessageParentFragment
            5 -> mMineFragment
            else -> null
        }
    }

    private fun getCurrentFragment(): Fragment? {
        // Returns the first visible fragment in this fixed order, or null before any tab has been
        // shown.
        return when {
            mHomeFragment.isVisible -> {
                mHomeFragment
            }
            mDynamicSquareFragment.isVisible -> {
                mDynamicSquareFragment
            }
            mMessageParentFragment.isVisible -> {
                mMessageParentFragment
            }
            mMineFragment.isVisible -> {
                mMineFragment
            }
            mVideoPhoneFragment.isVisible -> {
                mVideoPhoneFragment
            }
            else -> null
        }
    }

    /**
     * 显示消息未读
     */
    private fun showUnreadCount() {
        // A null LiveData value is treated as 0, so the unread label is hidden.
        val count = mMessageViewModel.unreadMsgCount.value ?: 0
        if (count > 0) tv_unread_count.show() else tv_unread_count.hide()
        //消息是选中状态 不显示头像
        if (item_message.isSelected) {
            sdv_message_user_pic.hide()
            lottie_message.show()
            item_message.show()
        }
    }

    private fun showMinePoint() {
        val show = mMainViewModel.showMineRedPoint.value
        // The red point shows only when the flag is true and the Mine tab is not selected, so
        // selecting Mine hides it through tabIconAnimation.
        if (!item_mine.isSelected && (show == true)) {
            tv_red_point.show()
        } else {
            tv_red_point.hide()
        }
    }

    override fun onBackPressed() {
        // super is not called, so back never finishes the activity by default; exit() decides.
        this.exit()
    }

    private fun exit() {
        // When the home tab exists but is not on screen, the first back press only returns to tab
        // 0.
        if (hideHome || mHomeFragment.isVisible) {
        } else {
            mMainViewModel.indexData.value = 0
            return
        }
        //判断弹留
        val location = mainConnectViewModel.locationTag.value
        // When quitAndStay returns true, the outcome arrives later through the retainInfo
        // observer, which either shows the stay dialog or quits.
        if (mMainViewModel.quitAndStay(location)) return

        val currentTime = System.currentTimeMillis()
        if (currentTime - firstTime < 2000) {
            finish()
            ActivitiesManager.INSTANCE.finishApp()
        } else {
            ToastUtils.show("再按一次退出程序")
            firstTime = currentTime
        }
    }


    /**
     * 通过传入的Index进行过滤
     */
    private fun filterIndexData(index: Int, targetHomeSubIndex: String? = null) {
        // Index 0 is dropped when the home tab is hidden, so indexData keeps its old tab.
        if (hideHome && index == 0) return
        mMainViewModel.indexData.value = index
        // A sub-tab is applied only when the target is home; null and empty strings are both
        // ignored.
        if (index == 0 && targetHomeSubIndex != null && targetHomeSubIndex.isNotEmpty()) {
            //延后一帧处理
            container.post {
                mHomeFragment.switchToTab(targetHomeSubIndex)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Unlike onCreate, this passes MainActivity's full class name.
        ActivitiesManager.INSTANCE.finishActivityExcept("com.veldalin.jiuliao.ui.main.MainActivity")
        val targetHomeSubPosition: String? = intent?.getStringExtra(IntentParamKey.TARGET_HOME_SUB_TAB.name)
        val index = intent?.getIntExtra(IntentParamKey.TARGET_INDEX.name, -1)
        // Only an explicit extra changes the tab here. The saved-index and default-tab fallbacks
        // in initViews do not apply.
        if (index != null && index != -1) {
            filterIndexData(index, targetHomeSubPosition)
        }
        // The tab is applied before this check. An unregistered user then has the session cleared
        // and this activity finished.
        if (!(SessionUtils.getRegComplete())) {
            SessionUtils.clearSession()
            finish()
        } else {
            intent?.run {
                judgeUpdateInfoFragment(this)
            }
        }
    }

    /**
     * 注册消息监听
     */
    private fun registerMessage() {
        // The shared view models are readied and the message consumer started before the
        // processors below are attached.
        HuanViewModelManager.mAnonymousVoiceViewModel.ready()
        HuanViewModelManager.phoneCallViewModel.ready()
        HuanViewModelManager.huanQueViewModel.ready()
        HuanViewModelManager.familyVoiceRoomViewModel.ready()
        HuanViewModelManager.videoMatchViewModel.ready()
        HuanViewModelManager.messageViewModel.ready()
        RongCloudManager.startMessageConsumer()
        // Clears any processors already registered for this activity before adding the set below;
        // onDestroy removes them the same way.
        MessageProcessor.removeProcessors(this)
        //消息监听
        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.BanUserProcessor {
                // Both ban messages, for the user and for the device, lead to the same logout in
                // doBanAction.
                override fun process(data: OperatorMessageBean) {
                    doBanAction(data)
                }
            }
        )
        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.BanUserDeviceProcessor {
                override fun process(data: OperatorMessageBean) {
                    doBanAction(data)
                }
            }
        )

        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.CallPhonePopDialogProcessor {
                override fun process(data: CallBean) {
                    //默认情况下不弹出
                }
            }
        )

        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.CallPopDialogProcessor {
                override fun process(data: CallBean) {
                    TopDialogManager.showCallDialog(data)
                }
            }
        )

        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.CallCloseTipProcessor {
                // The tip is always shown, but the data reaches the message tab view model only
                // while that tab is current.
                override fun process(data: CallCloseBean) {
                    TopDialogManager.showCallCloseTip(data)
                    if (currentIndex == MainPageIndexConst.MESSAGE_FRAGMENT_INDEX) {
                        mMessageTabViewModel.callCloseData.value = data
                    }
                }
            }
        )

        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.FateQuickMatchChangeProcessor {
                override fun process(data: FateQuickMatchChangeBean) {
                    // An absent value is replaced with a new ChatRoomBean. The bean is assigned
                    // back so observers are notified, the count is persisted, and the unread total
                    // is recomputed.
                    val chatRoomBean = mMessageTabViewModel.chatRoomData.value ?: ChatRoomBean()
                    chatRoomBean.fateNoReplyNum = data.noReplyNum
                    mMessageTabViewModel.chatRoomData.value = chatRoomBean
                    SPUtils.commitInt("Fate_No_Reply_Count", chatRoomBean.fateNoReplyNum)
                    //刷新主页未读消息
                    mMessageViewModel.getUnreadCount()
                }
            }
        )

        //处理头像问题
        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.PrivateMessageProcess {
                override fun process(data: ChatParseMessage) {
                    checkShowMsgHead(data)
                }
            }
        )

        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.FateMatchProcessor {
                // The red packet count is updated on every message. The dialog appears only when
                // redPacketCome is true; null counts as false.
                override fun process(data: FateMatchBean) {
                    GlobalDataPool.redPacketCount = data.redPacketCount
                    mRedPacketView.renderData(data.redPacketCount)
                    mMessageViewModel.doRedPacketAction(data)
                    if (data.redPacketCome == true) {
                        data.let {
                            TopDialogManager.showRedPacketDialog(it)
                        }
                    }
                }
            }
        )

        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.NotifyMsgProcessor{
                override fun process(data: NotifyMsg) {
                }
            }
        )
        //抽奖结束
        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.AwardLotteryProcessor {
                override fun process(data: AwardLotteryBean) {
                    val awardToLottoDialog = AwardToLottoDialog.newInstance(data)
                    // The lottery dialog is shown 500 ms later, on the container's message queue.
                    container.postDelayed(ShowDialogRunnable(awardToLottoDialog), 500)
                }
            }
        )

        //约聊消息状态改变
        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.LoopChatNotifyMsgProcessor {
                override fun process(data: LoopChatNotifyMsg) {
                    // An order dialog is queued only when dateId and orderStatus are both non-null
                    // and sendRole is "JOIN".
                    if (data.dateId != null) {
                        data.orderStatus?.let {
                            if (data.sendRole == "JOIN") addOrderDialog(
                                OrderStateDialog.newInstance(it, data.dateId!!)
                            )
                        }
                    }
                }
            }
        )

        //通话标记变化
        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.CallMarkChangeProcessor {
                override fun process(data: VoidResult) {
                    // Uses the same "True" string flag convention as the protocol and AgreeUp
                    // checks.
                    mMessageTabViewModel.callMarkFlag.value = "True"
                }
            }
        )

        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.MoreChatApplyFRoleProcessor {
                override fun process(data: MoreChatApplyFRole) {
                    // On approval only a toast is shown. On rejection a dialog with the server's
                    // reason is queued through addOrderDialog instead of being shown at once.
                    if (data.sign) ToastUtils.show("您的申请已通过")
                    else {
                        val common = CommonDialog(this@MainActivity)
                        common.setTitle("很遗憾您的申请未通过,原因如下：")
                        common.setHint("\u3000\u3000${data.message}")
                        common.setConfirmBtnStr("我知道了")
                        common.setConfirmAction()
                        addOrderDialog(common)
                    }
                }
            }
        )

        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.ActiveWordMsgProcess{
                override fun process(data: ActiveWordHref) {
                    // Shown in a way that allows state loss, so the dialog can appear even after
                    // the activity has saved its state.
                    HintToChatWithDialog.newInstance(data).showMyAllowingStateLoss(supportFragmentManager,"showMyAllowingStateLoss")
                }

            }
        )
        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.WeatherAdFloatProcessor{
                override fun process(data: WeatherAdFloat) {
                    // The floating view made here is torn down by FloatTouchViewManager.destroy in
                    // onDestroy.
                    FloatTouchViewManager.initTouchView(data,this@MainActivity)
                }
            }
        )
        // These processor classes are registered under the same owner, so removeProcessors(this)
        // clears them together with the anonymous ones above.
        MessageProcessor.registerEventProcessor(this, MainActivityKickUserProcessor())
        MessageProcessor.registerEventProcessor(this, MainActivityBanUserLivingProcessor())
        MessageProcessor.registerEventProcessor(this, MainActivityUserLevelChangeProcessor())
        MessageProcessor.registerEventProcessor(this, MainActivityOpenVipResultProcessor())
        MessageProcessor.registerEventProcessor(this, MainActivityRechargeBagAwardProcessor())
        MessageProcessor.registerEventProcessor(this, MainActivityAntiFraudTipsProcessor())
        MessageProcessor.registerEventProcessor(this, MainActivityKickOutFamilyProcessor())
        MessageProcessor.registerEventProcessor(this, CommonAwardProcessorImpl())
        MessageProcessor.registerEventProcessor(this, CommonAwardListProcessorImpl())
        MessageProcessor.registerEventProcessor(this, RemoveFamilyProcessorImpl())
        MessageProcessor.registerEventProcessor(this, DisbandFamilyProcessorImpl())
        MessageProcessor.registerEventProcessor(this, DrawRemindProcessorImpl())

    }

    private fun doBanAction(data:OperatorMessageBean){
        // The server's toast text is preferred; an empty one falls back to the built-in message.
        if (data.toast.isNotEmpty()) ToastUtils.show(data.toast)
        else ToastUtils.show("您已被执行封号处罚，请使用其他账号并规范个人行为")
        LoginManager.loginOutSuccess {
            HuanViewModelManager.phoneCallViewModel.run {
                // After logout, a voice call is ended only when its state is set and not
                // "CALL_CLOSE". Then the login route opens and this activity finishes.
                if (currentVoiceState.value != null && currentVoiceState.value != "CALL_CLOSE") setVoiceFinish()
            }
            ARouter.getInstance().build("/app/activity/LoginActivity").navigation(this@MainActivity)
            finish()
        }
    }

    /**
     * 登录成功或取消登录的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun receiveLoginCode(event: LoginEvent) {
        logger.info("登录事件:${event.result}")
        // Sticky, so a login result posted before this activity registered still arrives. Removing
        // it stops the same event from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event)
        // On success the user goes to tab 0 unless home is hidden, and hasLocation is reset before
        // location restarts. On failure only the unread count is cleared.
        if (event.result) {
            if (!hideHome) goToTab(0)
            mainConnectViewModel.hasLocation = false
            mainConnectViewModel.startLocation()
        } else {
            mMessageViewModel.unreadMsgCount.value = 0
        }
    }

    /**
     * 融云长连接成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        // Only the "connected" state acts. A quick accost held back by the quickAccostResult
        // observer, because the client was not yet connected, is sent and cleared here.
        if ("connected" == event.state) {
            mMainViewModel.refreshMessage()
            if (mTodayFateViewModel.quickAccostResult.value != null) {
                mMainViewModel.accostMessageInterval(mTodayFateViewModel.quickAccostResult.value!!)
                mTodayFateViewModel.quickAccostResult.value = null
                mMessageTabViewModel.chatRoom()
            }
        }
    }


    /**
     * 监听退出
     * 登录页取消登录的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginOut(event: LoginOutEvent) {
        // The family room is quit and the Mine red point cleared before logout. After logout the
        // login route opens and this activity finishes.
        mFamilyVoiceRoomViewModel.quit()
        mMainViewModel.showMineRedPoint.value = false
        LoginManager.doLoginOut({
            ARouter.getInstance().build("/app/activity/LoginActivity").navigation(this@MainActivity)
            finish()
        })
    }

    /**
     * 合售账号切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSubAccount(event: LoginSubAccountEvent) {
        mMainViewModel.loginByAccount(event.userId)
    }


    private fun checkPermissions() {
        // There are three outcomes. Granted opens the gallery. Denied with a rationale allowed
        // shows a short toast. Denied permanently tells the user to enable the permission in
        // settings.
        PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { permission ->
            if (permission.granted) {
                logger.info("获取权限成功")
                goToPictureSelectPager()
            } else if (permission.shouldShowRequestPermissionRationale) {
                ToastUtils.show("权限无法获取")
            } else {
                logger.info("获取权限被永久拒绝")
                ToastUtils.show("无法获取到相机/存储权限，请手动到设置中开启")
            }
        }
    }

    /**
     * 选择图片
     */
    private fun goToPictureSelectPager() {
        // Asks for exactly one image, with camera entry, 3:4 free-style crop and compression. The
        // result comes back in onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_me_style_single)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(false)
            .isCamera(true)
            .isZoomAnim(true)
            .imageFormat(".png")
            .enableCrop(true)
            .compress(true)
            .synOrAsy(true)
            .glideOverride(120, 120)
            .isGif(false)
            .previewEggs(true)
            .minimumCompressSize(100)
            .withAspectRatio(3, 4)
            .hideBottomControls(true)
            .freeStyleCropEnabled(true)
            .isDragFrame(false)
            .scaleEnabled(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            try {
                logger.info("收到图片")
                val selectList = PictureSelector.obtainMultipleResult(data)
                for (media in selectList) {
                    Log.i("图片-----》", media.path)
                }
                // Only the first picked item is used.
                if (selectList.size > 0) {
                    val media = selectList[0]
                    val pictureUri: String
                    // The upload path is chosen from the crop and compress flags. Cropped only
                    // gives cutPath; compressed, with or without cropping, gives compressPath;
                    // neither gives the original path.
                    pictureUri = if (media.isCut && !media.isCompressed) {
                        // 裁剪过
                        media.cutPath
                    } else if (media.isCompressed || media.isCut && media.isCompressed) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        media.compressPath
                    } else {
                        // 原图
                        media.path
                    }
                    logger.info("收到图片:$pictureUri")
                    if (!mLoadingDialog.isShowing) mLoadingDialog.showDialog()
                    mFillInformationViewModel.uploadHead(pictureUri)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                logger.info("图片返回出错了")
            }
        }
    }

    /**
     * 账号注册成功获取token  第一次登录添加群聊
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun accountSuccess(bean: CreateAccountSuccess) {
        mMessageTabViewModel.chatRoom()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every MotionEvent sets the flag, moves included. Each assignment notifies observers even
        // though the value is always true.
        mainConnectViewModel.dispatchTouchEvent.value = true
        return super.dispatchTouchEvent(ev)
    }

}
