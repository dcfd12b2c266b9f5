package com.veldalin.jiuliao.ui.main

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.app.update.AppChecker
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.base.dialog.CustomDialogFragment
import com.veldalin.jiuliao.common.base.dialog.LoadingDialog
import com.veldalin.jiuliao.common.bean.beans.AwardLotteryBean
import com.veldalin.jiuliao.common.bean.beans.ChatRoomBean
import com.veldalin.jiuliao.common.bean.beans.FamilyLiveInfo
import com.veldalin.jiuliao.common.bean.beans.FateMatchBean
import com.veldalin.jiuliao.common.bean.beans.FateQuickMatchBean
import com.veldalin.jiuliao.common.bean.beans.FateQuickMatchChangeBean
import com.veldalin.jiuliao.common.bean.beans.OperatorMessageBean
import com.veldalin.jiuliao.common.bean.beans.RetainInfo
import com.veldalin.jiuliao.common.bean.events.CreateAccountSuccess
import com.veldalin.jiuliao.common.bean.events.LoginEvent
import com.veldalin.jiuliao.common.bean.events.LoginOutEvent
import com.veldalin.jiuliao.common.bean.events.LoginSubAccountEvent
import com.veldalin.jiuliao.common.bean.events.RongConnectEvent
import com.veldalin.jiuliao.common.bean.forms.LocationCommonForm
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.basic.VoidResult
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
import com.veldalin.jiuliao.common.manager.TopDialogManager
import com.veldalin.jiuliao.common.manager.UserHeartManager
import com.veldalin.jiuliao.common.manager.VoiceManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.glideOverride
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.reportClick
import com.veldalin.jiuliao.common.suger.reportQuick
import com.veldalin.jiuliao.common.suger.setTFMMSansBold
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.RongCloudUtils
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.device.CheckRootUtils
import com.veldalin.jiuliao.common.utils.device.VibratorUtil
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.common.viewmodel.FamilyVoiceRoomViewModel
import com.veldalin.jiuliao.common.viewmodel.HuanQueViewModel
import com.veldalin.jiuliao.common.viewmodel.MessageViewModel
import com.veldalin.jiuliao.common.viewmodel.VideoMatchViewModel
import com.veldalin.jiuliao.core.manager.VideoPlayerManager
import com.veldalin.jiuliao.core.ui.dialog.AwardToLottoDialog
import com.veldalin.jiuliao.core.ui.dialog.PASignInDialog
import com.veldalin.jiuliao.core.ui.main.dynamic_square.PADynamicSquareFragment
import com.veldalin.jiuliao.core.ui.main.eldhome.PAHomeEldFragment
import com.veldalin.jiuliao.core.ui.main.eldhome.RecommendTabFragment
import com.veldalin.jiuliao.core.ui.message.PAMessageParentFragment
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
import com.luck.picture.lib.entity.LocalMedia
import io.rong.imlib.RongIMClient
import kotlinx.android.synthetic.main.main_activity.*
import me.leolin.shortcutbadger.ShortcutBadger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class A1PAMainActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.main_activity
    override fun isRegisterEventBus(): Boolean = true

    private var currentIndex = 0

    /**
     * Keys are the tab indices used by showFragmentNew (0, 1, 3, 4, 5). Index 3 has no entry, so
     * that tab is never marked selected here.
     */
    private val tabViewMap: HashMap<Int, View> by lazy {
        hashMapOf(
            0 to item_make_friends,
            1 to item_dynamic,
            4 to item_message,
            5 to item_mine
        )
    }

    /**
     * Same indices as tabViewMap. Index 3 has no animation view, so every entry is reset when tab
     * 3 is chosen.
     */
    private val tabAniViewMap: HashMap<Int, LottieAnimationView> by lazy {
        hashMapOf(
            0 to lottie_make_friends,
            1 to lottie_dynamic,
            4 to lottie_message,
            5 to lottie_mine
        )
    }

    private val mHomeFragment: PAHomeEldFragment by lazy(PAHomeEldFragmentFactory)

    private val mDynamicSquareFragment: PADynamicSquareFragment by lazy(PADynamicSquareFragmentFactory)

    private val mMessageParentFragment: PAMessageParentFragment by lazy(PAMessageParentFragmentFactory)


    private val mMineFragment: PAMineFragment by lazy(PAMineFragmentFactory)

    private val mVideoPhoneFragment: RecommendTabFragment by lazy(PARecommendTabFragmentFactory)

    private val mMainViewModel: MainViewModel by ViewModelLazy(MainViewModel::class, A1PAMainActivityMainViewModelStore(this), A1PAMainActivityMainViewModelFactory(this))


    /**
     * This comes from HuanViewModelManager rather than the activity's ViewModelStore, so it is not
     * scoped to this activity.
     */
    private val mMessageViewModel: MessageViewModel = HuanViewModelManager.messageViewModel


    private val mMessageTabViewModel: MessageTabViewModel by ViewModelLazy(MessageTabViewModel::class, A1PAMainActivityMessageTabViewModelStore(this), A1PAMainActivityMessageTabViewModelFactory(this))

    private val mainConnectViewModel: MainConnectViewModel by ViewModelLazy(MainConnectViewModel::class, A1PAMainActivityMainConnectViewModelStore(this), A1PAMainActivityMainConnectViewModelFactory(this))

    private val mFamilyParentViewModel: FamilyParentViewModel by ViewModelLazy(FamilyParentViewModel::class, A1PAMainActivityFamilyParentViewModelStore(this), A1PAMainActivityFamilyParentViewModelFactory(this))

    private val mTodayFateViewModel: TodayFateViewModel by ViewModelLazy(TodayFateViewModel::class, A1PAMainActivityTodayFateViewModelStore(this), A1PAMainActivityTodayFateViewModelFactory(this))
    private val mFillInformationViewModel: FillInformationViewModel by ViewModelLazy(FillInformationViewModel::class, A1PAMainActivityFillInformationViewModelStore(this), A1PAMainActivityFillInformationViewModelFactory(this))

    private val mHuanQueViewModel: HuanQueViewModel = HuanViewModelManager.huanQueViewModel

    internal val mFamilyVoiceRoomViewModel: FamilyVoiceRoomViewModel =
        HuanViewModelManager.familyVoiceRoomViewModel


    private val mVideoMatchViewModel: VideoMatchViewModel =
        HuanViewModelManager.videoMatchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        this.logger.info("savedInstanceState=" + savedInstanceState)
        // Bundle.getInt returns 0 for a missing key. A restored bundle without the key therefore
        // yields 0, and savedIndex is null only on a fresh start.
        this.savedIndex = savedInstanceState?.getInt(IntentParamKey.TARGET_INDEX.name)
            ?: null
        // Passing null instead of the saved state keeps the fragment manager from restoring old
        // fragments, so the tabs are always rebuilt from the lazy fields. The tab index survives
        // only through savedIndex, which is read just above.
        super.onCreate(null)
        StatusBarUtil.setTransparent(this)
        // This activity is the root. Every other open activity is finished on creation and on each
        // new intent.
        ActivitiesManager.INSTANCE.finishActivityExcept(this.localClassName)
        if (CheckRootUtils.isRoot()) {
            this.logger.info("该手机已经root")
            reportQuick("Root")
        }
        // A teenager-mode password is set: open the teenager page
        if (SPUtils.getString("TeenagerPw", "").isNotEmpty()) {
            startActivity<TeenagerActivity>()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only a non-zero tab is written. A restore from tab 0 reads back 0 through the getInt
        // default.
        if (currentIndex != 0) {
            outState.putInt(IntentParamKey.TARGET_INDEX.name, currentIndex)
        }
        super.onSaveInstanceState(outState)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Without a completed registration and a session id, no update check or RongCloud
        // connection happens, and the welcome page is started instead.
        if (SessionUtils.regComplete && SessionUtils.getSessionId().isNotEmpty()) {
            AppChecker.startCheck(true)
            if (RongCloudUtils.rongCloudNeedConnectedManually()) {
                RongCloudManager.connectRongCloudServerWithComplete(reconnect = true)
            }
        } else {
            val welcomeIntent = Intent(this, WelcomeActivity::class.java)
            if (ForceUtils.activityMatch(welcomeIntent)) {
                startActivity(welcomeIntent)
            }
        }
        tv_unread_count.setTFMMSansBold()


        judgeUpdateInfoFragment(intent)
        doWithChannelCode()
        CommonInit.instance.setMainActivity(this)

        this.initViewModel()
        this.initBottomTab()
        // This runs once, at the first resume. Tab priority is the intent extra, then the saved
        // index, then the stored default tab; -1 or null means "not given". The saved index is
        // cleared once used.
        lifecycleScope.launchWhenResumed {
            // Target tab: intent extra, then saved state, then the stored default
            var targetTab = intent?.getIntExtra(IntentParamKey.TARGET_INDEX.name, -1)
            val targetHomeSubIndex =
                intent?.getStringExtra(IntentParamKey.TARGET_HOME_SUB_TAB.name) ?: null
            if (targetTab == null || targetTab == -1) {
                targetTab = savedIndex
                savedIndex = null
            }
            if (targetTab == null || targetTab == -1) {
                targetTab = StorageHelper.getDefaultHomeTab()
            }
            // A stored default of -1 falls back to tab 0.
            targetTab = if (targetTab != null && targetTab == -1) {
                0
            } else {
                targetTab
            }
            this@A1PAMainActivity.filterIndexData(targetTab, targetHomeSubIndex)
        }
        this.registerMessage()
        if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIMClient.getInstance().currentConnectionStatus) {
            mMessageViewModel.getUnreadCount()
            mMessageViewModel.getBlockedConversationList()
        }
        mHuanQueViewModel.queryHeadLineData()
        mainConnectViewModel.queryEldInfo()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    private var hideHome: Boolean = false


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
        // The pending card waits until registration is complete.
        if (!SessionUtils.regComplete) {
            return
        }
        // A user card requested from H5 is shown once, then cleared
        val uid = SPUtils.getLong("h5MUid", 0L)
        // 0 means no pending user card. The stored id is reset after queueing, so the card is
        // shown once.
        if (uid != 0L) {
            val frag = UserCardDialogFragment.newInstance(uid)
            OrderDialogManager.addGlobalOrderDialog(frag)
            SPUtils.commitLong("h5MUid", 0L)
        }
    }

    /**
     * Shows the privacy protection dialog if the update was not agreed, otherwise checks the protocol.
     */
    private fun judgeUpdateInfoFragment(intent: Intent) {
        // A missing "AgreeUp" value counts as agreed, and the protocol check runs instead of the
        // dialog.
        if (SPUtils.getString("AgreeUp", "True") != "True") {
            this.addOrderDialog(
                PersonalInformationProtectionFragment.newInstance("MainActivity") as BaseDialogFragment
            )
        } else {
            this.mMainViewModel.checkProtocol("UserPrivacy")
        }
    }


    private fun showPaiDanFragment() {
        val fragment = ARouter.getInstance().build("/app/fragment/FateQuickMatchFragment")
            .navigation() as? BaseDialogFragment
        // Passed to GlobalDialogManager as the activity names to exclude for this dialog.
        val excludeActivityNames = mutableListOf("ui.call.phone.PhoneCallActivity")
        GlobalDialogManager.showDialog(fragment!!,excludeActivityNames)
    }

    override fun onResume() {
        super.onResume()
        // Index 4 is the message tab, and TopDialogManager is told whether it is current.
        TopDialogManager.inChat = currentIndex == MainPageIndexConst.MESSAGE_FRAGMENT_INDEX
    }

    override fun onStop() {
        super.onStop()
        mainConnectViewModel.stopLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        UserHeartManager.stopBeat()
        OrderDialogManager.release()
        VideoPlayerManager.clear()
        FloatTouchViewManager.destroy()
        GlobalDialogManager.closeDialog()
        mFamilyVoiceRoomViewModel.familyLiveInfo.removeObserver(floatAudioObserver)
        mVideoMatchViewModel.matchTTl.removeObserver(floatVideoMatchObserver)
        RongCloudManager.quitAllChatRoom(true)
        MessageProcessor.removeProcessors(this)
    }

    private fun initViewModel() {
        this.mMainViewModel.indexData.observe(this) {
            if (it != null) {
                this.goToTab(it)
            }
        }
        this.mMainViewModel.userProtocolSignFlag.observe(this) {
            // Any value other than "True", including null, shows the protection dialog again.
            if (it != "True") {
                this.addOrderDialog(
                    PersonalInformationProtectionFragment.newInstance("MainActivity") as BaseDialogFragment
                )
            }
        }
        this.mMainViewModel.showMineRedPoint.observe(this) {
            showMinePoint()
        }

        this.mMessageViewModel.unreadMsgCount.observe(this) {
            if (it != null) {
                // The badge text caps at "99+", so 150 shows "99+". The launcher badge gets the
                // number clamped to 99.
                tv_unread_count.text = if (it <= 99) "$it" else "99+"
                this.showUnreadCount()
                // Launcher icon badge on Huawei devices
                val manufacturer = Build.MANUFACTURER
                // The launcher badge is set only on Huawei devices on Android O or later.
                if (manufacturer.toLowerCase() == "huawei" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    var realCount = it
                    if (realCount > 99) {
                        realCount = 99
                    }
                    ShortcutBadger.applyCount(this, realCount)
                }
            }
        }
        this.mFillInformationViewModel.openPicFlag.observe(this) {
            if (it == true) {
                checkPermissions()
            }
        }
        this.mFillInformationViewModel.headerPicData.observe(this) {
            if (it != null) {
                // The loading dialog shown before uploadHead is closed once an upload result
                // arrives.
                mLoadingDialog.dismiss()
            }
        }
        this.mTodayFateViewModel.quickAccostResult.observe(this) {
            this@A1PAMainActivity.logger.info("RongStatus status = ${RongIMClient.getInstance().currentConnectionStatus}")
            if (it != null &&
                RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIMClient.getInstance().currentConnectionStatus
            ) {
                this.mMainViewModel.accostMessageInterval(it)
                // Clearing the value keeps the same accost from being sent again here or in
                // connectSuccess. If RongCloud is not connected, the value stays and
                // connectSuccess sends it later.
                this.mTodayFateViewModel.quickAccostResult.value = null
            }
        }
        this.mainConnectViewModel.homeInfo.observe(this) {
            if (it != null) {
                GlobalDataPool.redPacketCount = it.redPacketCount
                mRedPacketView.renderData(it.redPacketCount, false)
                if (it.showSignPopup) {
                    OrderDialogManager.addGlobalOrderDialog(
                        PASignInDialog.newInstance() as BaseDialogFragment
                    )
                }
            }
        }
        this.mainConnectViewModel.locationTag.observe(this) {
            if (it != null) {
                val ml = LocationCommonForm(
                    it.latitude, it.longitude,
                    it.province,
                    it.city,
                    it.district
                )
                this.mFamilyParentViewModel.location.value = ml
                GlobalDataPool.location = ml
            } else {
                // A null location tag clears the family location too. The global stored location
                // keeps its last value.
                this.mFamilyParentViewModel.location.value = null
            }
        }
        this.mFamilyParentViewModel.startLocation.observe(this) {
            this.mainConnectViewModel.startLocation()
        }

        // observeForever is not tied to the lifecycle. Both observers must be removed in onDestroy
        // or they keep this activity reachable from the shared ViewModels.
        this.mFamilyVoiceRoomViewModel.familyLiveInfo.observeForever(floatAudioObserver)
        this.mVideoMatchViewModel.matchTTl.observeForever(floatVideoMatchObserver)
        // A failed or null retain result quits the app without asking.
        this.mMainViewModel.retainInfo.observe(this) {
            if (it != null && it.isSuccess()) {
                val info = it.requireT()
                dealWithStay(info)
            } else {
                finish()
                ActivitiesManager.INSTANCE.finishApp()
            }
        }
    }

    /**
     * Offers a retain dialog before quitting, or quits the app directly.
     */
    private fun dealWithStay(info: RetainInfo) {
        // With retain data, the app closes only from the dialog's quit button.
        if (info.hasData) {
            val dialog = CustomDialogFragment.newInstance(
                CustomDialogFragment.FDBuilder(
                    DealWithStayDialogLayout,
                    DealWithStayDialogSize,
                    DealWithStayDialogBinder(this, info)
                )
            )
            dialog.show(this, "dialog_quit_stay")
        } else {
            finish()
            ActivitiesManager.INSTANCE.finishApp()
        }
    }

    private fun checkShowMsgHead(recentMsg: ChatParseMessage) {
        val userInfo = recentMsg.userInfo
        // Show the sender's avatar on the message tab for messages from other users
        if (RongMessageUtils.isUserMsg(recentMsg)
            && recentMsg.senderUserId != SessionUtils.getUserId()
                .toString() && userInfo.headPic.isNotEmpty()
        ) {
            sdv_message_user_pic.loadImage(userInfo.headPic, 30f, 30f)
            // The avatar replaces the tab icon only while the message tab is not selected.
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
    }

    override fun initEvents(rootView: View) {
        view_make_friends.onClickNew {
            if (getCurrentFragment() == mHomeFragment) {
                mHomeFragment.scrollToTop()
            }
            this.showFragmentNew(0)

        }

        view_video_phone.onClickNew {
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

    /**
     * Tabs are switched by simulating a click, so programmatic switches go through the same
     * handlers as taps. That includes scroll-to-top or reselect when the tab is already current.
     */
    private fun goToTab(it: Int) {
        when (it) {
            0 -> {
                view_make_friends.performClick()
            }
            1 -> {
                view_dynamic.performClick()
            }
            3 -> {
                view_video_phone.performClick()
            }
            4 -> {
                view_message.performClick()
            }
            5 -> {
                view_mine.performClick()
            }
        }
    }

    /**
     * Plays the selected tab's icon animation and resets the others.
     */
    private fun tabIconAnimation(index: Int) {
        tabAniViewMap.forEach {
            if (index == it.key) {

                // A running animation is not restarted. The other tabs go back to frame 0 and
                // relayout so they redraw unselected.
                if (!it.value.isAnimating) {
                    it.value.speed = 1f
                    it.value.playAnimation()
                }
            } else {
                it.value.cancelAnimation()
                it.value.progress = 0f
                it.value.requestLayout()
            }

        }
        tabViewMap.forEach {
            it.value.isSelected = it.key == index
        }
        showUnreadCount()
        showMinePoint()
    }


    private fun showFragmentNew(index: Int): Boolean {
        currentIndex = index
        // The in-chat flag is updated on every switch request, even when the target index has no
        // fragment.
        TopDialogManager.inChat = currentIndex == MainPageIndexConst.MESSAGE_FRAGMENT_INDEX
        val current = getCurrentFragment()
        val targetFragment = getFragmentByIndex(index)
        if (null != targetFragment) {
            if (current != targetFragment) {
                this.tabIconAnimation(index)
            } else {
                // Re-selecting the tab that is already visible does nothing more. Re-selecting one
                // that is hidden still runs the transaction.
                if (current.isVisible) {
                    return true
                }
            }
            // The current fragment is hidden, not removed, so each tab keeps its state. A fragment
            // is added only once, tagged with its class name.
            val transaction = supportFragmentManager.beginTransaction()
            current?.let {
                transaction.hide(it)
            }
            if (!targetFragment.isAdded) {
                transaction.add(com.chusu.puai.R.id.container, targetFragment, targetFragment::class.java.name)
            }
            // The state-loss variant is used because tab switches can be triggered from observers,
            // events and posted callbacks, possibly after the state has been saved.
            transaction.show(targetFragment).commitAllowingStateLoss()
            // The transaction is executed at once so isVisible, and with it getCurrentFragment,
            // reflects the new tab before the next tap or observer call.
            this.supportFragmentManager.executePendingTransactions()
            return true
        } else {
            // An index outside 0, 1, 3, 4, 5 changes currentIndex but shows nothing.
            return false
        }
    }

    private fun getFragmentByIndex(index: Int): Fragment? {
        return when (index) {
            0 -> mHomeFragment
            1 -> mDynamicSquareFragment
            3 -> mVideoPhoneFragment
            4 -> mMessageParentFragment
            5 -> mMineFragment
            else -> null
        }
    }

    /**
     * This is resolved from isVisible in a fixed order and is null until the first tab has been
     * shown.
     */
    private fun getCurrentFragment(): Fragment? {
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
     * Updates the unread badge and the message tab icon.
     */
    private fun showUnreadCount() {
        // A null count counts as 0 and hides the badge.
        if ((mMessageViewModel.unreadMsgCount.value ?: 0) > 0) {
            tv_unread_count.show()
        } else {
            tv_unread_count.hide()

        }
        // On the selected message tab, the normal icon replaces any sender avatar.
        if (item_message.isSelected) {
            sdv_message_user_pic.hide()
            lottie_message.show()
            item_message.show()
        }
    }

    private var savedIndex: Int? = null


    /**
     * Shows the red point on the mine tab when it is not selected.
     */
    private fun showMinePoint() {
        val showMineRedPoint = mMainViewModel.showMineRedPoint.value
        // The red point is hidden while the mine tab is selected, even if the flag is set.
        if (!(item_mine.isSelected) && showMineRedPoint == true) {
            tv_red_point.show()
        } else {
            tv_red_point.hide()
        }
    }


    override fun onBackPressed() {
        this.exit()
    }

    private var firstTime = 0L
    private fun exit() {
        // Back goes to the home tab first
        if (!hideHome && !mHomeFragment.isVisible) {
            this.mMainViewModel.indexData.value = 0
            return
        }
        val locTag = this.mainConnectViewModel.locationTag.value
        // A second back press within 2 seconds quits the app
        val secondTime = System.currentTimeMillis()
        // Two presses within 2000 ms quit. For example, presses 1500 ms apart exit, while 2500 ms
        // apart show the toast again and restart the window.
        if (secondTime - firstTime < 2000) {
            finish()
            ActivitiesManager.INSTANCE.finishApp()
        } else {
            ToastUtils.show("再按一次退出程序")
            firstTime = secondTime
        }
    }

    /**
     * Switches to the given tab and optionally to a sub tab of the home page.
     */
    private fun filterIndexData(targetTab: Int, targetHomeSubIndex: String? = null) {
        // While the home tab is hidden, requests for tab 0 are ignored and the current tab stays.
        if (hideHome && targetTab == 0) {
            return
        }
        this.mMainViewModel.indexData.value = targetTab
        if (targetTab == 0 && targetHomeSubIndex != null && targetHomeSubIndex != "") {
            // The sub-tab switch is posted so it runs after the tab switch triggered through
            // indexData has been applied.
            container.post {
                mHomeFragment.switchToTab(targetHomeSubIndex)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ActivitiesManager.INSTANCE.finishActivityExcept(this.localClassName)
        val index = intent?.getIntExtra(IntentParamKey.TARGET_INDEX.name, -1)
        val targetHomeSubIndex =
            intent?.getStringExtra(IntentParamKey.TARGET_HOME_SUB_TAB.name) ?: null
        // The tab changes only when the new intent carries an index; other intents keep the
        // current tab.
        if (index != null && index != -1) {
            this@A1PAMainActivity.filterIndexData(index, targetHomeSubIndex)
        }
        if (SessionUtils.regComplete) {
            intent?.let {
                judgeUpdateInfoFragment(it)
            }
        } else {
            // Without a completed registration, the session is cleared and this activity closes.
            SessionUtils.clearSession()
            finish()
        }
    }

    private fun registerMessage() {
        HuanViewModelManager.mAnonymousVoiceViewModel.ready()
        HuanViewModelManager.phoneCallViewModel.ready()
        HuanViewModelManager.huanQueViewModel.ready()
        HuanViewModelManager.familyVoiceRoomViewModel.ready()
        HuanViewModelManager.videoMatchViewModel.ready()
        HuanViewModelManager.messageViewModel.ready()
        RongCloudManager.startMessageConsumer()

        // Processors registered under this activity are cleared first, so each message type has
        // one handler from this activity.
        MessageProcessor.removeProcessors(this)
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.BanUserProcessor {
            override fun process(data: OperatorMessageBean) {
                doBanAction(data)
            }
        })

        MessageProcessor.registerEventProcessor(
            this,
            object : MessageProcessor.BanUserDeviceProcessor {
                override fun process(data: OperatorMessageBean) {
                    doBanAction(data)
                }
            })

        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.AwardLotteryProcessor {
                override fun process(data: AwardLotteryBean) {
                    val awardToLottoDialog =
                        AwardToLottoDialog.newInstance(data)
                    // The lottery dialog is shown 500 ms after the message arrives.
                    container.postDelayed(PAShowDialogRunnable(awardToLottoDialog), 500)
                }
            })

        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.FateQuickMatchProcessor {
                override fun process(data: FateQuickMatchBean) {
                    // Expired match
                    if (data.expTime - System.currentTimeMillis() <= 0L) {
                        return
                    }
                    VibratorUtil.vibrate(200L, this@A1PAMainActivity)
                    mHuanQueViewModel.setFateData(data)
                    this@A1PAMainActivity.showPaiDanFragment()
                    VoiceManager.playYuanFen()
                    (mMessageTabViewModel.chatRoomData.value ?: ChatRoomBean()).apply {
                        fateNoReplyNum = data.noReplyNum
                        SPUtils.commitInt("Fate_No_Reply_Count", fateNoReplyNum)
                        mMessageTabViewModel.chatRoomData.value = this
                    }
                    mMessageViewModel.getUnreadCount()
                    // The new no-reply count is broadcast on EventBus to other listeners.
                    EventBus.getDefault().post(FateQuickMatchChangeBean(data.noReplyNum))
                }
            })


        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.FateQuickMatchChangeProcessor {
                override fun process(data: FateQuickMatchChangeBean) {
                    (mMessageTabViewModel.chatRoomData.value ?: ChatRoomBean()).apply {
                        fateNoReplyNum = data.noReplyNum
                        mMessageTabViewModel.chatRoomData.value = this
                        SPUtils.commitInt(
                            "Fate_No_Reply_Count",
                            fateNoReplyNum
                        )
                        mMessageViewModel.getUnreadCount()
                    }

                    // The change is forwarded unchanged on EventBus after the local count and
                    // stored value are updated.
                    EventBus.getDefault().post(data)
                }
            })

        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.PrivateMessageProcess {
                override fun process(data: ChatParseMessage) {
                    this@A1PAMainActivity.checkShowMsgHead(data)
                }
            })
        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.FateMatchProcessor {
                override fun process(data: FateMatchBean) {
                    GlobalDataPool.redPacketCount = data.redPacketCount
                    mRedPacketView.renderData(data.redPacketCount)
                    mMessageViewModel.doRedPacketAction(data)
                    if (data.redPacketCome == true) {
                        TopDialogManager.showRedPacketDialog(data)
                    }
                }
            })

        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.CallMarkChangeProcessor {
                override fun process(data: VoidResult) {
                    mMessageTabViewModel.callMarkFlag.value = "True"
                }
            })
        MessageProcessor.registerEventProcessor(this, KickUserProcessorImpl())
        MessageProcessor.registerEventProcessor(this, BanUserLivingProcessorImpl())
        MessageProcessor.registerEventProcessor(this, PAUserLevelChangeProcessor())
        MessageProcessor.registerEventProcessor(this, MainActivityOpenVipResultProcessor())
        MessageProcessor.registerEventProcessor(this, RechargeBagAwardProcessorImpl())
        MessageProcessor.registerEventProcessor(this, AntiFraudTipsProcessorImpl())
        MessageProcessor.registerEventProcessor(this, KickOutFamilyProcessorImpl())
        MessageProcessor.registerEventProcessor(this, PACommonAwardProcessor())
        MessageProcessor.registerEventProcessor(this, PACommonAwardListProcessor())
        MessageProcessor.registerEventProcessor(this, PARemoveFamilyProcessor())
        MessageProcessor.registerEventProcessor(this, PADisbandFamilyProcessor())
        MessageProcessor.registerEventProcessor(this, DrawRemindProcessorImpl())
    }

    /**
     * Shows the ban notice, logs out and goes to the login page.
     */
    private fun doBanAction(data: OperatorMessageBean) {
        if (data.toast.isNotEmpty()) {
            ToastUtils.show(data.toast)
        } else {
            ToastUtils.show("您已被执行封号处罚，请使用其他账号并规范个人行为")
        }
        LoginManager.loginOutSuccess({
            val phoneCallViewModel = HuanViewModelManager.phoneCallViewModel
            // An active call is finished before the login page opens. A null state or "CALL_CLOSE"
            // means there is no call.
            if (phoneCallViewModel.currentVoiceState.value != null && phoneCallViewModel.currentVoiceState.value != "CALL_CLOSE") {
                phoneCallViewModel.setVoiceFinish()
            }
            ARouter.getInstance().build("/app/activity/LoginActivity")
                .navigation(this@A1PAMainActivity)
            finish()
        })
    }


    /**
     * Sticky, so a LoginEvent posted before this activity registered is still delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveLoginCode(event: LoginEvent) {
        this.logger.info("登录事件:${event.result}")
        EventBus.getDefault().removeStickyEvent(event)
        if (event.result) {
            if (!this.hideHome) this.goToTab(0)
            // The flag is reset so a fresh location is requested for the newly logged-in user.
            this.mainConnectViewModel.hasLocation = false
            this.mainConnectViewModel.startLocation()
        } else {
            // A failed login resets the unread count to 0, which hides the badge.
            this.mMessageViewModel.unreadMsgCount.value = 0
        }
    }


    /**
     * Once RongCloud is connected, refreshes messages and sends a pending quick accost.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        if ("connected" == event.state) {
            this.mMainViewModel.refreshMessage()
            // This picks up an accost that arrived while disconnected and clears it after sending,
            // so it is sent once.
            val accostMessage = this.mTodayFateViewModel.quickAccostResult.value
            if (accostMessage != null) {
                this.mMainViewModel.accostMessageInterval(accostMessage)
                this.mTodayFateViewModel.quickAccostResult.value = null
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginOut(event: LoginOutEvent) {
        this.mFamilyVoiceRoomViewModel.quit()
        // The mine red point is cleared before logout so it does not carry over to the next
        // account.
        this.mMainViewModel.showMineRedPoint.value = false
        LoginManager.doLoginOut({
            ARouter.getInstance().build("/app/activity/LoginActivity")
                .navigation(this)
            finish()
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSubAccount(event: LoginSubAccountEvent) {
        this.mMainViewModel.loginByAccount(event.userId)
    }


    /**
     * Requests storage and camera permissions before picking a picture.
     */
    private fun checkPermissions() {
        PermissionUtils.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        ) { permission ->
            if (permission.granted) {
                this.logger.info("获取权限成功")
                goToPictureSelectPager()
            } else if (permission.shouldShowRequestPermissionRationale) {
                ToastUtils.show("权限无法获取")
            } else {
                this.logger.info("获取权限被永久拒绝")
                ToastUtils.show("无法获取到相机/存储权限，请手动到设置中开启")
            }
        }
    }

    private fun goToPictureSelectPager() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_me_style_single)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(false)
            .isCamera(true)
            .isZoomAnim(true)
            .imageFormat(PictureMimeType.PNG)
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
            .forResult(188)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 matches the request code passed to forResult in goToPictureSelectPager.
        if (requestCode == 188) {
            try {
                this.logger.info("收到图片")
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                for (s in selectList) {
                    Log.i("图片-----》", s.path)
                }
                // Single selection mode is used, so only the first item is uploaded. An empty
                // result uploads nothing.
                if (selectList.size > 0) {
                    val media = selectList[0]
                    // Prefer the cropped path, then the original, then the compressed one
                    val realPath = when {
                        media.isCut && !media.isCompressed -> {
                            media.cutPath
                        }
                        !media.isCompressed && (!media.isCut || !media.isCompressed) -> {
                            media.path
                        }
                        else -> {
                            media.compressPath
                        }
                    }
                    this.logger.info("收到图片:$realPath")
                    if (!mLoadingDialog.isShowing) {
                        mLoadingDialog.showDialog()
                    }
                    this.mFillInformationViewModel.uploadHead(realPath)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                this.logger.info("图片返回出错了")
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun accountSuccess(bean: CreateAccountSuccess) {
        this.mMessageTabViewModel.chatRoom()
    }


    /**
     * The observers are lazy singletons per activity, so the instance passed to observeForever is
     * the same one removed in onDestroy.
     */
    private val floatAudioObserver by lazy(PAFloatAudioObserverFactory(this))

    internal val floatVideoMatchView: View by lazy(PAFloatVideoMatchViewFactory(this))

    private val floatVideoMatchObserver by lazy(PAFloatVideoMatchObserverFactory(this))

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch on this activity posts true, before the event reaches the views.
        this.mainConnectViewModel.dispatchTouchEvent.value = true
        return super.dispatchTouchEvent(ev)
    }


    private val mLoadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
}
