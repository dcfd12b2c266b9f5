/*
 * Shows another user's or the current user's profile page. It builds the header: a photo/video
 * banner, info tags, a voice intro with playback, and a tab pager. The header restyles itself as
 * the app bar collapses. `resetView` reads the target user id from the intent and decides whether
 * this is the viewer's own page. It then asks `HomePageViewModel` to load the profile. Each
 * `homeInfoBean` emission is rendered by `showViewByData`, which fans out to `showPic` and
 * `showBanner` and pushes call prices into `FemaleCallViewModel`. The `needRefresh` flag, set
 * before leaving for chat or editing, makes `onRestart` reload the profile once.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.dialog.CommonNoticeDialogFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.ObserverWrapper
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.ChatUpInfo
import com.veldalin.jiuliao.common.bean.beans.HomePageInfo
import com.veldalin.jiuliao.common.bean.beans.HomePagePicBean
import com.veldalin.jiuliao.common.bean.beans.UserInfoChangeResult
import com.veldalin.jiuliao.common.bean.events.ImagePositionEvent
import com.veldalin.jiuliao.common.constant.ARouteConstants
import com.veldalin.jiuliao.common.constant.ExtraConstant
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.ImageHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.interfaces.routerservice.AppCommonService
import com.veldalin.jiuliao.common.interfaces.routerservice.IRealNameService
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.manager.audio.AudioPlayerManager
import com.veldalin.jiuliao.common.manager.audio.MediaPlayFunctionListener
import com.veldalin.jiuliao.common.manager.audio.MediaPlayInfoListener
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadBlurImage
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.viewmodel.FemaleCallViewModel
import com.veldalin.jiuliao.common.viewmodel.PhoneCallViewModel
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.common.widgets.statepage.BasePageView
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.PAHomePageAdapter
import com.veldalin.jiuliao.core.adapter.TagTopAdapter
import com.veldalin.jiuliao.core.manager.VideoPlayerManager
import com.veldalin.jiuliao.core.ui.dialog.GuardListFragment
import com.veldalin.jiuliao.core.ui.dialog.GuideToGardDialog
import com.veldalin.jiuliao.core.ui.record_voice.VoiceSignActivity
import com.veldalin.jiuliao.core.viewmodel.HomePageViewModel
import com.veldalin.jiuliao.core.viewmodel.sayHello
import com.yuruiyin.appbarlayoutbehavior.AppBarLayoutBehavior
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.math.abs
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class A1PAHomePageActivity : BaseActivity() {

    companion object {
        /**
         * Extras are only put and the activity only started when `ForceUtils.activityMatch`
         * accepts the intent; otherwise the call does nothing. `resetView` reads the "UserId"
         * extra.
         */
        fun newInstance(act: Activity, userId: Long, showPic: String = "") {
            val intent = Intent(act, A1PAHomePageActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra("UserId", userId)
                intent.putExtra("ShowPic", showPic)
                act.startActivity(intent)
            }
        }
    }

    /**
     * Returning true makes the base class register this activity on EventBus, which
     * `receiveImagePosition` relies on.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.act_home_page_pa
    }

    private var mStartChange = 0 //开始渐变的高度距离
    private val mChangeDistance: Int = 100   //全部渐变的距离

    /**
     * Declared internal so code elsewhere in the module can reach the same instance.
     * `targetUserId`, `mineHomePage` and `needRefresh` on it act as this page's shared state.
     */
    internal val mHomePageViewModel: HomePageViewModel by ViewModelLazy(HomePageViewModel::class, ActivityStoreProducer(this), DefaultFactoryProducer(this))
    /**
     * A shared ViewModel taken from `HuanViewModelManager`; `initViewModel` watches its user-info
     * changes to keep the follow status in step.
     */
    private val huanQueViewModel = HuanViewModelManager.huanQueViewModel
    private lateinit var mCommonNavigator: CommonNavigator
    private var mPagerAdapter: PAHomePageAdapter? = null
    private var mHomePageActionFragment: HomePageActionFragment? = null
    private var mHomePageEvaluateFragment: HomePageEvaluateFragment? = null
    /**
     * Both fragments are built once on first access, so later LiveData emissions show the same
     * dialog instance again.
     */
    private val mIntimacyFragment by lazy(IntimacyFragmentFactory)
    private val mUserWxInfoFragment by lazy(UserWxInfoFragmentFactory)
    /**
     * Created lazily with this activity; `onDestroy` releases it, and `onPause` pauses it if it is
     * playing.
     */
    private val audioPlayerManager by lazy { AudioPlayerManager(this) }

    private val femaleCallViewModel: FemaleCallViewModel by ViewModelLazy(FemaleCallViewModel::class, ActivityStoreProducerAlt(this), DefaultFactoryProducerAlt(this))

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // This must run before `initViewPager`, because the pager adapter is built with
        // `targetUserId`, which `resetView` sets from the intent.
        intent?.let {
            resetView(it)
        }
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        // This is the scroll offset where the header starts fading. It is the banner height (width
        // × 308/375) minus a 44 dp bar and the status bar. Example: width 1080 gives 887; if
        // `dp2px(44)` is 132 and the status bar is 72, `mStartChange` is 683.
        mStartChange = ScreenUtils.getScreenWidth() * 308 / 375 - dp2px(44) - statusBarHeight
        findViewById<CollapsingToolbarLayout>(R.id.ct_layout).minimumHeight = dp2px(64)
        val window = window
        val decorView = window.decorView
        // Light-status-bar mode gives dark status icons, and layout-fullscreen draws content under
        // the status bar. That overlap is why `view_top` gets a top margin equal to the status bar
        // height below.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        StatusBarUtil.setTransparent(this, false)
        // Shows the loading state until the `loadState` observers in `initViewModel` replace it.
        findViewById<StatePageView>(R.id.state_pager_view).showLoading()
        initViewModel()
        initViewPager()
        initMagicIndicator()
        //如果跳转参数是显示动态，则显示
        mHomePageViewModel.showDynamic.value = intent?.getBooleanExtra("ShowDynamic", false) ?: false
        // The safe cast leaves `param` null for other layout param types; the margin is then
        // skipped and the original params are set back unchanged.
        val param = findViewById<View>(R.id.view_top).layoutParams as? ConstraintLayout.LayoutParams
        param?.let {
            it.topMargin = statusBarHeight
        }
        findViewById<View>(R.id.view_top).layoutParams = param
        audioPlayerManager.setSleep(500)
        // These callbacks keep the voice Lottie icon in step with the player: it plays on start,
        // resumes and pauses with playback, and on stop it is cancelled and rewound to frame 0.
        audioPlayerManager.setMediaPlayFunctionListener(object : MediaPlayFunctionListener {
            override fun prepared() {
                logger.info("prepared")
            }

            override fun start() {
                logger.info("start 总长=${audioPlayerManager.duration}")
                findViewById<LottieAnimationView>(R.id.lottie_voice_state).playAnimation()
            }

            override fun resume() {
                logger.info("resume")
                findViewById<LottieAnimationView>(R.id.lottie_voice_state).resumeAnimation()
            }

            override fun pause() {
                logger.info("pause")
                findViewById<LottieAnimationView>(R.id.lottie_voice_state).pauseAnimation()
            }

            override fun stop() {
                logger.info("stop")
                findViewById<LottieAnimationView>(R.id.lottie_voice_state).cancelAnimation()
                findViewById<LottieAnimationView>(R.id.lottie_voice_state).progress = 0.0f

            }
        })
        audioPlayerManager.setMediaPlayInfoListener(object : MediaPlayInfoListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
                logger.info("onError mediaPlayer=${mp.hashCode()} what=$what extra=$extra")
            }

            // When playback completes, the label is reset from the countdown back to the full
            // voice length from the current profile.
            override fun onCompletion(mediaPlayer: MediaPlayer?) {
                logger.info("onCompletion mediaPlayer=${mediaPlayer.hashCode()}")
                findViewById<TextView>(R.id.tv_time).text = "${mHomePageViewModel.homeInfoBean.value?.voice?.length}s"
            }

            override fun onBufferingUpdate(mediaPlayer: MediaPlayer?, i: Int) {
                logger.info("onBufferingUpdate mediaPlayer=${mediaPlayer.hashCode()} i=$i")
            }

            override fun onSeekComplete(mediaPlayer: MediaPlayer?) {
                logger.info("onSeekComplete mediaPlayer=${mediaPlayer.hashCode()} ")
            }

            // This turns playback progress into a countdown of remaining seconds using integer
            // division. Example: length 15 and progress 4200 show "11s".
            override fun onSeekBarProgress(progress: Int) {
                mHomePageViewModel.homeInfoBean.value?.voice?.let {
                    val remain = it.length
                    findViewById<TextView>(R.id.tv_time).text = "${remain - progress / 1000}s"
                }
            }
        })

        // The safe cast leaves `service` null when the route resolves to anything else, so the
        // analytics event is skipped instead of crashing.
        val service = ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService
        service?.umengEvent("enter_user_pager")

    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        // The action sheet is created on the first tap and reused afterwards.
        findViewById<ImageView>(R.id.iv_more).onClickNew {
            if (mHomePageActionFragment == null) {
                mHomePageActionFragment = HomePageActionFragment()
            }
            mHomePageActionFragment?.show(supportFragmentManager, "HomePageActionFragment")
        }
        findViewById<ImageView>(R.id.iv_share_black).onClickNew {
            //分享名片
            ARouter.getInstance().build("/core/activity/UserCardShareActivity")
                    .withLong("UserId", mHomePageViewModel.targetUserId)
                    .navigation()

        }
        //关闭
        findViewById<ImageView>(R.id.iv_close).onClickNew {
            // Both close buttons are stacked and cross-faded by the scroll listener; only
            // `iv_close` has a click handler here.
            finish()
        }

        //监听滚动状态
        findViewById<AppBarLayout>(R.id.appBarLayout)
                .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                    // The header has three bands based on how far the scroll has passed
                    // `mStartChange`. At or below 0 it is fully transparent, and at or beyond
                    // `mChangeDistance` (100) it is fully white. In between, the white overlay and
                    // the black icons fade in linearly. The user name, the indicator background
                    // and the status bar mode switch only at the two ends.
                    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                        val scrolledPastStart = abs(verticalOffset) - mStartChange
                        when {
                            scrolledPastStart <= 0 -> {
                                //透明背景
                                findViewById<MagicIndicator>(R.id.magic_indicator)
                                        .setBackgroundColor(GlobalUtils.getColor(R.color.transparent))
                                //用户名隐藏
                                findViewById<TextView>(R.id.tv_user_name).hide()
                                //白色遮罩
                                findViewById<View>(R.id.view_shader_white)
                                        .alpha = 0f
                                //三个点
                                findViewById<ImageView>(R.id.iv_more).alpha = 1f

                                findViewById<ImageView>(R.id.iv_more_black).alpha = 0f
                                findViewById<ImageView>(R.id.iv_close).alpha = 1f
                                findViewById<ImageView>(R.id.iv_close_black).alpha = 0f
                                findViewById<ImageView>(R.id.iv_share_white).alpha = 1f
                                findViewById<ImageView>(R.id.iv_share_black).alpha = 0f
                                StatusBarUtil.setTransparent(this@A1PAHomePageActivity, false)
                            }
                            scrolledPastStart >= mChangeDistance -> {
                                //白色背景
                                findViewById<MagicIndicator>(R.id.magic_indicator)
                                        .setBackgroundColor(GlobalUtils.getColor(R.color.white))
                                //用户名显示
                                findViewById<TextView>(R.id.tv_user_name).show()
                                //白色遮罩
                                findViewById<View>(R.id.view_shader_white)
                                        .alpha = 1f
                                //三个点
                                findViewById<ImageView>(R.id.iv_more).alpha = 0f

                                findViewById<ImageView>(R.id.iv_more_black).alpha = 1f
                                findViewById<ImageView>(R.id.iv_close).alpha = 0f
                                findViewById<ImageView>(R.id.iv_close_black).alpha = 1f
                                findViewById<ImageView>(R.id.iv_share_white).alpha = 0f
                                findViewById<ImageView>(R.id.iv_share_black).alpha = 1f
                                StatusBarUtil.setTransparent(this@A1PAHomePageActivity, true)
                            }
                            else -> {

                                // Example: with `mStartChange` 683, an offset of -733 gives
                                // `scrolledPastStart` 50 and a fraction of 0.5. The white overlay
                                // is then half opaque, and the white and black icons each sit at
                                // 0.5.
                                val changeFraction = scrolledPastStart * 1f / mChangeDistance
                                findViewById<View>(R.id.view_shader_white)
                                        .alpha = changeFraction
                                findViewById<ImageView>(R.id.iv_close_black).alpha = changeFraction
                                findViewById<ImageView>(R.id.iv_more).alpha = 1 - changeFraction

                                findViewById<ImageView>(R.id.iv_more_black).alpha = changeFraction
                                findViewById<ImageView>(R.id.iv_share_white).alpha = 1 - changeFraction
                                findViewById<ImageView>(R.id.iv_share_black).alpha = changeFraction
                            }
                        }
                    }
                })

        // Nothing happens if the profile or its voice is not loaded yet.
        findViewById<View>(R.id.view_voice).onClickNew {
            val homeInfo = mHomePageViewModel.homeInfoBean.value ?: return@onClickNew
            val voice = homeInfo.voice ?: return@onClickNew
            // On the viewer's own page, a missing or rejected voice opens recording. Other
            // non-"Pass" statuses do nothing here.
            if (mHomePageViewModel.mineHomePage) {
                //是自己的主页
                if ((voice.voiceStatus.isEmpty() || voice.voiceStatus == "Reject")) {
                    //去录制声音
                    val intent = Intent(this, VoiceSignActivity::class.java)
                    if (ForceUtils.activityMatch(intent)) {
                        startActivity(intent)
                    }
                }
            }
            //是审核成功的语音
            if (voice.voiceStatus == "Pass") {
                // A passed voice is handled by the same play/pause logic as tapping the duration
                // label.
                findViewById<TextView>(R.id.tv_time).performClick()
            }
        }

        findViewById<View>(R.id.con_chat).onClickNew {
            val userId = mHomePageViewModel.targetUserId
            val bundle = Bundle()
            bundle.putLong("TargetUserId", userId)
            mHomePageViewModel.homeInfoBean.value?.let {
                bundle.putString("NICKNAME", it.nickname)
                bundle.putString("HeaderPic", it.headPic)
            }
            // Marks the profile stale so `onRestart` reloads it after returning from the
            // conversation.
            mHomePageViewModel.needRefresh = true
            ARouter.getInstance()
                    .build("/message/activity/PrivateConversationActivity")
                    .with(bundle).navigation(this)
            val service =
                ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService
            service?.umengEvent("user_pager_chat_click")
        }
        // The text label forwards to the container so both share one handler.
        findViewById<TextView>(R.id.tv_chat).onClickNew {
            findViewById<View>(R.id.con_chat).performClick()
        }
        // 打招呼
        findViewById<LinearLayout>(R.id.con_strike_up).onClickNew {
            // The result comes back through `chatUpResult`, which `initViewModel` observes.
            mHomePageViewModel.sayHello()
            val service =
                ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService
            service?.umengEvent("user_pager_say_hello_click")


        }
        // This is the single entry point for voice playback. It is blocked during an active call.
        // On the viewer's own page, a voice that has not passed opens profile editing instead. An
        // empty URL is ignored.
        findViewById<TextView>(R.id.tv_time).onClickNew {
            if (PhoneCallViewModel.isCallOnline()) {
                ToastUtils.show("正在语音通话，请稍后再试")
                return@onClickNew
            }
            val homeInfo = mHomePageViewModel.homeInfoBean.value ?: return@onClickNew
            val voice = homeInfo.voice ?: return@onClickNew
            if (mHomePageViewModel.mineHomePage && voice.voiceStatus != "Pass") {
                //自己的语音未审核通过，跳转编辑资料，不需要考虑voice.voiceUrl
                logger.info("Jump EditInfoActivity 2")
                val intent = Intent(this, EditInfoActivity::class.java)
                if (ForceUtils.activityMatch(intent)) {
                    startActivity(intent)
                }
                return@onClickNew
            }
            //没有语音，直接点击什么也不用干
            if (voice.voiceUrl.isEmpty()) return@onClickNew

            // An existing player session is toggled between pause and resume. Otherwise the OSS
            // audio URL is set and playback starts fresh.
            if (audioPlayerManager.getMusicType() != -1 && audioPlayerManager.getMediaPlayer() != null) {
                if (audioPlayerManager.isPlaying) {
                    audioPlayerManager.pause()
                } else {
                    audioPlayerManager.resume()
                }

            } else {
                //听音频
                audioPlayerManager
                    .setNetPath(StringHelper.getOssAudioUrl(mHomePageViewModel.homeInfoBean.value?.voice?.voiceUrl ?: ""))
                audioPlayerManager.start(false)
            }
        }
        //语音状态的点击
        findViewById<LottieAnimationView>(R.id.lottie_voice_state)
                .onClickNew {
                    findViewById<TextView>(R.id.tv_time).performClick()
                }
        //黑名单
        findViewById<TextView>(R.id.tv_black_status).onClickNew(EmptyClickListener)
        //自己的编辑
        findViewById<TextView>(R.id.tv_edit).onClickNew {
            // Setting `needRefresh` makes `onRestart` reload the edited profile.
            logger.info("Jump EditInfoActivity 3")
            val intent = Intent(this, EditInfoActivity::class.java)
            mHomePageViewModel.needRefresh = true
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
        }
        //认证标识
        findViewById<ImageView>(R.id.iv_mark).onClickNew {
            // "Manager" users get no dialog. Otherwise, the icon that `ImageHelper` picks for this
            // profile decides the prompt. A real-name icon while `currRealName` is not "True"
            // prompts real-name verification. A real-person icon while `currHeadRealPeople` is not
            // "True" prompts photo verification.
            val homeBean = mHomePageViewModel.homeInfoBean.value ?: return@onClickNew
            val isRealHead = homeBean.headRealPeople == "True"
            val isRealName = homeBean.realName
            val isManager = homeBean.userType
            //获取图标
            val iconId = ImageHelper.getUserIcon(isRealHead, isRealName, isManager)
            //用户类型
            val userType = homeBean.userType ?: ""
            if (userType == "Manager") {
                return@onClickNew
            }
            if (homeBean.currRealName != "True" && iconId == com.veldalin.jiuliao.common.R.mipmap.icon_real_name_home_page) {
                //实名认证
                realNameNotice()
                return@onClickNew
            }

            if (homeBean.currHeadRealPeople != "True" && iconId == com.veldalin.jiuliao.common.R.mipmap.icon_real_people_home_page) {
                //真人认证
                realHeaderNotice()
            }

        }
        //音视频
        findViewById<TextView>(R.id.con_video).onClickNew(ViewCallClick(this))
        //守护
        findViewById<ImageView>(R.id.iv_fg_guard).onClickNew {

            // When the guard action is "Open", only another user's page shows the guide dialog,
            // after copying the target's id, name and photo into `guardInfo`. On the viewer's own
            // page with "Open", nothing happens. Any other action shows the guard list for the
            // profile's user.
            val it = mHomePageViewModel.homeInfoBean.value ?: return@onClickNew
            val guardInfo = it.guardInfo
            if (guardInfo.action == "Open") {
                if (!mHomePageViewModel.mineHomePage) {
                    guardInfo.targetUserId = mHomePageViewModel.targetUserId
                    guardInfo.targetUserName = it.nickname
                    guardInfo.targetUserPic = it.headPic
                    GuideToGardDialog.newInstance(guardInfo).show(this, "GuideToGardDialog")
                }
            } else {
                GuardListFragment.newInstance(it.userId, it.nickname, it.headPic)
                    .show(this, "GuardListFragment")
            }

        }
    }

    /**
     * This can run twice: from `initViews` and from `onNewIntent` for a different user. A missing
     * extra gives id 0. It sets the ownership flag, switches between the "more" menu and the edit
     * button, and triggers the profile load.
     */
    private fun resetView(intent: Intent) {
        mHomePageViewModel.targetUserId = intent.getLongExtra("UserId", 0)
        mHomePageViewModel.mineHomePage =
            mHomePageViewModel.targetUserId == SessionUtils.getUserId()
        if (mHomePageViewModel.mineHomePage) {
            //自己主页
            findViewById<ImageView>(R.id.iv_more_black).hide()
            findViewById<ImageView>(R.id.iv_more).hide()
            findViewById<TextView>(R.id.tv_edit).show()
        } else {
            //他人主页
            findViewById<ImageView>(R.id.iv_more_black).show()
            findViewById<ImageView>(R.id.iv_more).show()
            findViewById<TextView>(R.id.tv_edit).hide()
        }
        mHomePageViewModel.homeInfo()
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {

        //state页面
        mHomePageViewModel.loadState.observe(this, StateObserver(this))
        // A second observer on the same state handles only errors. It replaces the page with an
        // error view whose retry reloads all data through the ViewModel.
        mHomePageViewModel.loadState.observe(this, object : ObserverWrapper<NetState>() {
            override fun error(t: NetState) {
                super.error(t)
                findViewById<StatePageView>(R.id.state_pager_view)
                        .onErrorView(t.message)
                        .setListener(object : BasePageView.ViewClickListener {
                            override fun onClick(v: View) {
                                mHomePageViewModel.loadAllData()
                            }
                        })
            }
        })
        // Each profile emission re-renders the whole header. When `showDynamic` is set at that
        // moment, the app bar is also collapsed via `scrollToTop(false)`.
        mHomePageViewModel.homeInfoBean.observe(this, Observer {
            it?.let {
                showViewByData(it)
                if (mHomePageViewModel.showDynamic.value == true) {
                    scrollToTop(false)
                }
            }
        })

        //是否显示动态
        mHomePageViewModel.showDynamic.observe(this, Observer {
            if (!mHomePageViewModel.mineHomePage) {
                return@Observer
            }
        })

        //打招呼(请求打招呼接口后调用)
        mHomePageViewModel.chatUpResult.observe(this, Observer<ReactiveData<ChatUpInfo>> { reactive ->
            if (reactive.isSuccess()) {
                if (reactive.requireT().touchType.isNotEmpty()) {
                    AppHelper.openTouch(reactive.requireT().touchType, reactive.requireT().touchValue, this)
                }
                reactive.requireT().item?.chatUp = true
                reactive.requireT().item?.playHelloClick = true
            } else {
                reactive.error?.let {
                    AppHelper.showBalanceNotEnoughFragment(it)
                }
            }
        })
        //最爱亲密弹窗
        mHomePageViewModel.closeListData.observe(this, Observer {
            it?.let {
                mIntimacyFragment.show(supportFragmentManager, "IntimacyFragment")
            }
        })

        //微信号
        mHomePageViewModel.wxInfoData.observe(this, Observer {
            it?.let {
                // Showing a DialogFragment that is already added throws, so a repeated emission
                // while the dialog is open is ignored.
                if (mUserWxInfoFragment.isAdded) return@Observer
                mUserWxInfoFragment.show(supportFragmentManager, "UserWxInfoFragment")
            }
        })

        //黑名单状态
        mHomePageViewModel.blackStatus.observe(this, Observer {
            // This runs only on other users' pages. The banner shows when either side has blocked
            // the other, and the text depends on who blocked whom. The viewer's own flag comes
            // from this LiveData; the target's flag comes from the current profile, and an empty
            // string is used when no profile is loaded.
            it?.let {
                if (!mHomePageViewModel.mineHomePage) {
                    val homePageInfo = mHomePageViewModel.homeInfoBean.value
                    val targetBlack = homePageInfo?.targetBlack ?: ""
                    val tvBlackStatus = findViewById<TextView>(R.id.tv_black_status)
                    if (it == "True" || targetBlack == "True") {
                        tvBlackStatus.show()
                    } else {
                        tvBlackStatus.hide()
                    }
                    when {
                        it == "True" -> {
                            if (targetBlack == "True") {
                                //双方互相拉黑
                                tvBlackStatus.text = "已添加至黑名单，不能进行互动"
                            } else {
                                //自己拉黑对方，对方未拉黑自己
                                tvBlackStatus.text = "已添加至黑名单，不能进行互动"
                            }
                        }
                        targetBlack == "True" -> {
                            //自己没拉黑对方，对方拉黑了自己
                            tvBlackStatus.text = "已被对方添加至黑名单，不能进行互动"
                        }
                        else -> {
                        }
                    }
                }

            }
        })

        //拉黑、举报
        mHomePageViewModel.actionData.observe(this, BlackReportObserver(this))

        //评价标签
        mHomePageViewModel.evaluateTagsBean.observe(this, Observer {
            // A single evaluation fragment is created on the first emission and reused for later
            // ones.
            it?.let {
                (mHomePageEvaluateFragment ?: HomePageEvaluateFragment()).apply {
                    mHomePageEvaluateFragment = this
                    show(supportFragmentManager, "HomePageEvaluateFragment")
                }
            }
        })

        mHomePageViewModel.accostStatus.observe(this, AnimationObserver(this))

        //真人认证
        mHomePageViewModel.realPeopleState.observe(this, Observer { isRefresh ->
            if (isRefresh == true) {
                realHeader()
            }
        })

        // 用户信息改变的监听
        huanQueViewModel.userInfoStatusChange
            .observe(this, Observer<ReactiveData<UserInfoChangeResult>>
            { r ->
                if (r.isSuccess()) {
                    val data = r.requireT()
                    // The shared change stream covers any user, so only changes for the user shown
                    // here update the follow status.
                    if (data.userId == mHomePageViewModel.targetUserId) {
                        mHomePageViewModel.followStatus.value = data.follow
                    }
                }
            })
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        // The adapter receives the target user id once at creation, which is why `initViews` runs
        // `resetView` first.
        mPagerAdapter = PAHomePageAdapter(
                supportFragmentManager,
                mHomePageViewModel.targetUserId
        )
        findViewById<ViewPager>(R.id.view_pager).adapter = mPagerAdapter
        // 设置第一个Tab被选中
        findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        // With three tabs, a limit of 3 keeps every tab page alive when switching.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 3
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only on the viewer's own page does selecting index 1 (the second title, "动态") set
            // `showDynamic` to true; any other tab sets it to false.
            override fun onPageSelected(position: Int) {
                if (mHomePageViewModel.mineHomePage) {
                    //只针对自己有效
                    mHomePageViewModel.showDynamic.value = position == 1
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * This holds the header photo and the cover photos, but never the video cover, because it is
     * filled before the video item is inserted into the banner list.
     */
    internal var cPicList = mutableListOf<HomePagePicBean>()
    val mTabTitles = arrayListOf("关于我", "动态", "相册")

    //最多可查看的图片数量，-1 表示不限制
    private var cSeeMaxCoverNum = -1

    /**
     * 初始化MagicIndicator
     */
    private fun initMagicIndicator() {
        // The pivot value biases the navigator's auto-scroll toward the right side.
        // `ViewPagerHelper.bind` then keeps the indicator and the pager in sync in both
        // directions.
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.scrollPivotX = 0.9f
        mCommonNavigator.adapter = MagicIndicatorAdapter(this)

        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = mCommonNavigator

        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPager>(R.id.view_pager))
    }

    /**
     * The value is set directly on the `AppBarLayoutBehavior` offset. True expands the header to
     * offset 0. False moves it up by its full height, collapsing it. Nothing happens if the
     * behavior is of another type.
     */
    private fun scrollToTop(flag: Boolean) {
        val layoutParams = findViewById<AppBarLayout>(R.id.appBarLayout).layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior is AppBarLayoutBehavior) {
            if (flag) {
                behavior.topAndBottomOffset = 0
            } else {
                behavior.topAndBottomOffset = -findViewById<AppBarLayout>(R.id.appBarLayout).height
            }
        }
    }

    /**
     * This re-renders every header part from one profile, so it is safe to call on each refresh.
     * Call prices go to `FemaleCallViewModel`, the tags go to `mTagAdapter`, and the pictures go
     * to `showPic`. Visibility of the chat, call and greet controls follows `mineHomePage`.
     */
    private fun showViewByData(bean: HomePageInfo) {


        //声音
        femaleCallViewModel.audioPrice.value = bean.voiceFee
        //视频
        femaleCallViewModel.videoPrice.value = bean.videoFee
        //自己的音频
        femaleCallViewModel.myAudioPrice.value = bean.myVoiceFee
        //自己的视频
        femaleCallViewModel.myVideoPrice.value = bean.myVideoFee

        //最多可以看多少张，-1 表示不限制
        cSeeMaxCoverNum = bean.seeMaxCoverNum
        findViewById<TextView>(R.id.tv_user_name).text = bean.nickname
        findViewById<TextView>(R.id.tv_nickname_content).text = bean.nickname
        findViewById<TextView>(R.id.tv_nickname_content).paint.apply {
            isFakeBoldText = true
        }
        // Tags are added in a fixed order, skipping empty or non-positive values: city, age, then
        // income for "Male" or marital status for "Female", then profession. Example: a "Female"
        // profile with age 0 gets city, marital status and profession only.
        val contentList = arrayListOf<String>()
        //所在城市
        if (bean.currentCity.isNotEmpty()) {
            contentList.add(bean.currentCity)
        }
        //年龄
        if (bean.age > 0) {
            contentList.add("${bean.age}岁")
        }
        //男性显示收入，女性显示婚姻状况
        if (bean.sex == "Male") {
            val income = bean.profession.incomeText
            if (income.isNotEmpty()) {
                contentList.add(income)
            }
        } else if (bean.sex == "Female") {
            val marriageStatus = GlobalUtils.getMarriageContent(bean.marriageStatus)
            if (marriageStatus.isNotEmpty()) {
                contentList.add(marriageStatus)
            }
        }
        //职业
        val professionName = bean.profession.professionName
        if (professionName.isNotEmpty()) {
            contentList.add(professionName)
        }

        // The first access here also attaches the horizontal RecyclerView, through the lazy
        // initializer of `mTagAdapter`.
        mTagAdapter.setNewInstance(contentList)

        //个性签名
        if (bean.mySign.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_info).hide()
        } else {
            findViewById<LinearLayout>(R.id.ll_info).show()
            // The head photo next to the signature is loaded only when a signature exists, since
            // the whole block is hidden otherwise.
            findViewById<SimpleDraweeView>(R.id.sdv_head).loadImageNoResize(bean.headPic)
            findViewById<TextView>(R.id.tv_my_sign).text = bean.mySign
        }
        //vip
        if (bean.vip) {
            findViewById<ImageView>(R.id.iv_vip).show()
            findViewById<TextView>(R.id.tv_nickname_content).setTextColor(GlobalUtils.formatColor("#FF4D7F"))
        } else {
            findViewById<ImageView>(R.id.iv_vip).hide()
            findViewById<TextView>(R.id.tv_nickname_content).setTextColor(
                ContextCompat.getColor(this,
                    R.color.text_color_1A))
        }
        //图片
        showPic(bean.headPic, bean.picList, bean.seeMaxCoverNum, bean.videoUrl, bean.videoPic)

        //语音
        if (bean.voice.voiceUrl.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_time).text = "${bean.voice.length}s"
            findViewById<View>(R.id.view_voice).show()
            findViewById<TextView>(R.id.tv_time).show()
            findViewById<LottieAnimationView>(R.id.lottie_voice_state)
                    .show()

            // On another user's page, the voice is started as if the label were tapped. Because it
            // goes through the same handler, a player that already exists is toggled instead of
            // restarted.
            if (!mHomePageViewModel.mineHomePage) {
                //听一下 自动播放
                findViewById<TextView>(R.id.tv_time).performClick()
            }
        } else {
            findViewById<TextView>(R.id.tv_time).hide()
            findViewById<View>(R.id.view_voice).hide()
            findViewById<LottieAnimationView>(R.id.lottie_voice_state)
                    .hide()
        }

        //距离
        val distance = bean.distance
        if (distance.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_distance_to_me).show()
            findViewById<TextView>(R.id.tv_distance_to_me).text = distance
        } else {
            findViewById<TextView>(R.id.tv_distance_to_me).hide()
        }

        // Chat, call and greet controls exist only for other users; the viewer's own page hides
        // the whole bottom bar.
        if (mHomePageViewModel.mineHomePage) {
            findViewById<ConstraintLayout>(R.id.view_bottom_parent).hide()
            findViewById<TextView>(R.id.con_video).hide()
            findViewById<View>(R.id.con_chat).hide()
            findViewById<TextView>(R.id.tv_chat).hide()
            findViewById<LinearLayout>(R.id.con_strike_up).hide()
        } else {
            findViewById<ConstraintLayout>(R.id.view_bottom_parent).show()
            findViewById<TextView>(R.id.con_video).show()
            findViewById<View>(R.id.con_chat).show()
            findViewById<TextView>(R.id.tv_chat).show()
            findViewById<LinearLayout>(R.id.con_strike_up).show()
        }

        if (bean.freeTime) {
            findViewById<ImageView>(R.id.iv_video_free_tag).show()
        } else {
            findViewById<ImageView>(R.id.iv_video_free_tag).hide()
        }
    }


    /**
     * This builds the banner list: the header photo (never locked), then each cover. A cover is
     * locked when `freeCount` is not -1 and its index is at least `freeCount - 1`. Example:
     * `freeCount` 3 leaves covers 0 and 1 open and locks cover 2 onward. A video is inserted at
     * position 0 after `cPicList` is copied.
     */
    private fun showPic(
        headerPic: String,
        coverPicList: MutableList<String>,
        freeCount: Int,
        videoUrl: String,
        videoCover: String
    ) {
        val picList = mutableListOf<HomePagePicBean>()
        if (headerPic.isNotEmpty()) {
            picList.add(HomePagePicBean(picUrl = headerPic, videoPlay = false, lock = false))
        }
        coverPicList.forEachIndexed { index, s ->
            picList.add(HomePagePicBean(picUrl = s, lock = freeCount != -1 && index >= (freeCount - 1)))
        }
        cPicList.clear()
        cPicList.addAll(picList)
        if (videoUrl.isNotEmpty()) {
            picList.add(0, HomePagePicBean(picUrl = videoCover, videoPlay = true, lock = false, videoUrl = videoUrl))
        }
        showBanner(picList, videoUrl)
    }

    /**
     * Runs on the main thread. It moves the banner to a position posted by another screen, and -1
     * means no change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveImagePosition(event: ImagePositionEvent) {
        logger("收到查看图片的位置的消息：${event.position}")
        if (event.position != -1) {
            findViewById<BGABanner>(R.id.bga_banner).setCurrentItem(event.position)
        }
    }

    /**
     * Locked items get a lock icon and a blurred load of the same URL; unlocked ones load
     * normally. The play icon marks the video item, and the click delegate reads that icon to tell
     * video from photo.
     */
    private val bannerAdapter: BGABanner.Adapter<View, HomePagePicBean> by lazy {
        BGABanner.Adapter<View, HomePagePicBean> { _, itemView, model, _ ->
            model?.let {
                val imageView = itemView!!.findViewById<SimpleDraweeView>(R.id.simple_drawee_view)
                val ivLock = itemView.findViewById<ImageView>(R.id.iv_lock)
                if (model.lock) {
                    ivLock.show()
                    //加锁的图片模糊显示
                    imageView.loadBlurImage(model.picUrl, 6, 20)
                } else {
                    ivLock.hide()
                    imageView.loadImageNoResize(model.picUrl)
                }

                if (model.videoPlay) {
                    itemView.findViewById<ImageView>(R.id.iv_play).show()
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_play).hide()
                }
            }
        }
    }

    private var mAwardDisposable: Disposable? = null
    private val bannerItemClick: BGABanner.Delegate<View, HomePagePicBean> by lazy {
        // Position -1 is ignored. A visible play icon means the video item: it plays unless it is
        // already the one playing, and a toast is shown if no OSS URL can be made. Any other item
        // is passed to the handler built by `BannerItemClickLazy`.
        BGABanner.Delegate<View, HomePagePicBean> { _, itemView, model, position ->
            if (position == -1) return@Delegate
            if (itemView?.findViewById<ImageView>(R.id.iv_play)?.isShown == true) {
                val videoUrl = model?.videoUrl ?: ""
                if (StringHelper.getOssVideoUrl(videoUrl).isNotEmpty()) {
                    //如果正在播放就不要再次播放了
                    if (currentPlayIndex == position) {
                        return@Delegate
                    }
                    startPlayVideo(videoUrl)
                } else {
                    ToastUtils.show("视频加载失败，请稍后再试")
                }
            } else {
                //查看大图
                BannerItemClickLazy(this).invoke().onBannerItemClick(null, itemView, model, position)
            }
        }
    }

    /**
     * Adapter, delegate and page listener are set again on each render. Any page change stops the
     * video. Auto-play runs only with more than one item and no video, so a video at position 0 is
     * not swiped away automatically. The banner is then reset to position 0 and the video there,
     * if any, is started.
     */
    private fun showBanner(picList: MutableList<HomePagePicBean>, videoPlay: String) {
        findViewById<BGABanner>(R.id.bga_banner).setAdapter(bannerAdapter)
        findViewById<BGABanner>(R.id.bga_banner).setDelegate(bannerItemClick)
        // 监听页面改变
        findViewById<BGABanner>(R.id.bga_banner).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                stopPlayVideo()
            }
        })
        findViewById<BGABanner>(R.id.bga_banner).setData(R.layout.item_bga_banner_image_home_page, picList, null)
        if (picList.size > 1 && videoPlay.isEmpty()) {
            findViewById<BGABanner>(R.id.bga_banner).setAutoPlayAble(true)
            findViewById<BGABanner>(R.id.bga_banner).startAutoPlay()
        } else {
            findViewById<BGABanner>(R.id.bga_banner).setAutoPlayAble(false)
            findViewById<BGABanner>(R.id.bga_banner).stopAutoPlay()
        }
        //默认第一张
        findViewById<BGABanner>(R.id.bga_banner).setCurrentItem(0)
        startPlayVideo(videoPlay)
    }

    private var currentPlayIndex = 0
    /**
     * An empty URL does nothing. The current item view is looked up now, but playback starts 100
     * ms later and only if that view is still shown. The index is recorded so the click delegate
     * does not restart the same video.
     */
    private fun startPlayVideo(videoUrl: String) {
        if (videoUrl.isNotEmpty()) {
            val currentIndex = findViewById<BGABanner>(R.id.bga_banner).currentItem
            (findViewById<BGABanner>(R.id.bga_banner).getItemView(currentIndex) as? ViewGroup)?.let {
                //延迟100ms后，仍可见时才播放
                it.postDelayed({
                    val ossVideoUrl = StringHelper.getOssVideoUrl(videoUrl)
                    if (it.isShown) {
                        VideoPlayerManager.startPlay(ossVideoUrl, it, false)
                        currentPlayIndex = currentIndex
                    }
                }, 100L)

            }
        }
    }

    /**
     * Setting the index to -1 lets the next tap on the video item start it again.
     */
    private fun stopPlayVideo() {
        VideoPlayerManager.stopPlay()
        currentPlayIndex = -1
    }

    /**
     * Confirming runs the same real-person head check used by `realPeopleState`.
     */
    private fun realHeaderNotice() {
        CommonNoticeDialogFragment.create(
                title = "真人照片认证",
                content = "通过人脸识别技术确认照片为真人将获得认证标识，提高交友机会哦",
                cancelText = "取消",
                okText = "去认证",
                imageRes = R.mipmap.bg_dialog_real_auth,
                callback = CommonNoticeDialogFragment.Callback(
                        onOk = {
                            realHeader()
                        }
                )
        ).show(this, "CommonDialogFragment")
    }

    /**
     * Confirming routes to the real-name entry page with `HAVE_TOP_BLANK` set to false.
     */
    private fun realNameNotice() {
        CommonNoticeDialogFragment.create(
                title = "实名认证",
                content = "完成实名认证，提高真人交友可信度，将获得更多推荐机会",
                cancelText = "取消",
                okText = "去认证",
                imageRes = R.mipmap.bg_dialog_real_name,
                callback = CommonNoticeDialogFragment.Callback(
                        onOk = {
                            ARouter.getInstance()
                                    .build(ARouteConstants.RealName.REAL_NAME_HOME)
                                    .withBoolean(ExtraConstant.HAVE_TOP_BLANK, false)
                                    .navigation()

                        }
                )
        ).show(this, "CommonDialogFragment")
    }

    /**
     * 真人头像认证
     */
    private fun realHeader() {
        // The service is found by route path and the call is skipped if it resolves to another
        // type. A Throwable result goes to `RealHeaderErrorHandler`. Either way the profile is
        // then refreshed, so the verification mark reflects the outcome.
        val realNameService = ARouter.getInstance().build("/realname/service/RealNameService").navigation() as? IRealNameService
        realNameService?.checkRealHead {
            if (it is Throwable) RealHeaderErrorHandler(this).invoke(it)
            mHomePageViewModel.homeInfo(QueryType.REFRESH)
        }
    }

    /**
     * Building the adapter also wires `rv_user_info` with a horizontal layout manager, so the list
     * is set up on first use in `showViewByData`.
     */
    private val mTagAdapter: TagTopAdapter by lazy {
        val adapter = TagTopAdapter()
        findViewById<RecyclerView>(R.id.rv_user_info)
                .layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_user_info)
                .adapter = adapter
        return@lazy adapter
    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases the audio player created lazily for this activity.
        audioPlayerManager.destroy()

    }

    override fun onRestart() {
        super.onRestart()
        // The flag is consumed here, so one return after chat or editing triggers exactly one
        // refresh.
        if (mHomePageViewModel.needRefresh) {
            mHomePageViewModel.homeInfo(QueryType.REFRESH)
            mHomePageViewModel.needRefresh = false
        }
    }

    override fun onPause() {
        super.onPause()
        logger.info("onPause")
        // Leaving the screen stops the banner video, clears the video player manager and pauses
        // voice playback. The voice is paused rather than stopped, so the player session remains.
        stopPlayVideo()
        VideoPlayerManager.clear()
        if (audioPlayerManager.isPlaying) {
            audioPlayerManager.pause()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later `intent` reads see the new extras.
        setIntent(intent)
        intent?.let {
            val userId: Long = it.getLongExtra("UserId", 0)
            //如果是同一个人，就不重新加载
            if (userId != 0L && userId == mHomePageViewModel.targetUserId) {
                return
            }
            audioPlayerManager.stop()
            resetView(it)
        }

    }

}
