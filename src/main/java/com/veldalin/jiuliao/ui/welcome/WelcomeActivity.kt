/*
 * Splash screen that runs after privacy consent: it resets call and floating-player state, imports
 * an audio file shared into the app, reads OpenInstall wake-up parameters, and may show a cached
 * picture ad with a countdown. Consent comes either from a stored flag or from the privacy
 * fragment through PersonalInformationProtectionViewModel. After consent, checkPermissions runs
 * prepare and finalInit, and finalInit schedules realStart. Every exit (countdown end, skip, ad
 * click or the scheduled start) goes through startActivityAuto or sets hasJump, so only the first
 * one opens a screen. realStart opens the main page, a push target or the login route, then
 * finishes the activity.
 */
package com.veldalin.jiuliao.ui.welcome

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.app.LateInitSdkManager
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.beans.RoomBanner
import com.veldalin.jiuliao.common.bean.beans.ShareConfig
import com.veldalin.jiuliao.common.bean.table.LocalMusic
import com.veldalin.jiuliao.common.constant.BannerResType
import com.veldalin.jiuliao.common.constant.BannerTouchType
import com.veldalin.jiuliao.common.database.HuanQueDatabase
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.ChannelCodeHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.SharedPreferencesUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.viewmodel.AnonymousVoiceViewModel
import com.veldalin.jiuliao.common.viewmodel.PhoneCallViewModel
import com.veldalin.jiuliao.manager.FastLoginManager
import com.veldalin.jiuliao.viewmodel.PersonalInformationProtectionViewModel
import com.veldalin.platform_push.receiver.RPushUtil
import com.tencent.bugly.crashreport.CrashReport
import io.rong.imlib.RongIMClient
import java.io.File
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WelcomeActivity : BaseActivity() {

    private val viewModel: WelcomeViewModel by viewModels()
    private val mPersonalInformationProtectionViewModel: PersonalInformationProtectionViewModel by viewModels()
    /**
     * 通过openinstall拿传递的参数
     */
    private val wakeUpAdapter = object : AppWakeUpAdapter() {
        // Null channel or data are stored as empty strings, so ChannelCodeHelper always receives
        // non-null values.
        override fun onWakeUp(appData: AppData) {
            val channelCode = appData.channel ?: ""
            val bindData = appData.data ?: ""
            ChannelCodeHelper.saveWakeParams(channelCode, bindData)
            logger.info("获取wakeUpAdapter数据成功：${channelCode} 额外参数${appData.data}")
        }
    }
    /**
     * Pending delayed start; kept so a newer startActivityAuto call can cancel it and reschedule.
     */
    private var lastJob: Job? = null
    /**
     * Banner picked at random in showAds; while it is null, taps on the ad area do nothing.
     */
    private var bean: RoomBanner? = null
    private var countAnimator: ValueAnimator? = null
    /**
     * Set once a target screen has been opened, so any later countdown end or pending start
     * does nothing.
     */
    private var hasJump = false
    /**
     * Countdown length in seconds; initCountDownSeconds overwrites it before initAnimator reads
     * it.
     */
    private var totalCount = 3 //秒
    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_welcome
    }
    override fun isNeedStatusSelf(): Boolean {
        return true
    }

    override fun initViews(rootView:View, savedInstanceState:Bundle?) {

        initViewModel()

        // With consent already stored, startup continues at once; otherwise it waits for the
        // fragment's agree or cancel state, observed in initViewModel.
        if (SessionUtils.getHasAgreePrivacy()) {
            checkPermissions()
        } else {
            val fragment = PersonalInformationProtectionFragment.newInstance("WelcomeActivity")
            fragment.show(supportFragmentManager, "PersonalInformationProtectionFragment")
        }

    }

    override fun initEvents(rootView:View) {
        super.initEvents(rootView)
        findViewById<TextView>(R.id.tv_count_down).onClickNew {
            // ValueAnimator.cancel on a running animator also calls onAnimationEnd, so skipping
            // leads to startActivityAuto(0) without waiting for the countdown.
            countAnimator?.cancel()
        }
        findViewById<RelativeLayout>(R.id.rl).onClickNew {
            bean?.let {
                // A banner with no touch type is not clickable; the tap is ignored and the
                // countdown keeps running.
                if (it.touchType.isEmpty()) {
                    return@onClickNew
                }
                // Unregistered users get no jump from the ad; they reach login only when the
                // countdown ends or the scheduled start runs.
                if (SessionUtils.getRegComplete()) {
                    if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED != RongIMClient.getInstance().currentConnectionStatus) {
                        //连接融云
                        RongCloudManager.connectRongCloudServerWithComplete(reconnect = true)
                    }
                    // Home and Banner touch types both go to the main page with an empty value
                    // instead of their own touchValue.
                    if (it.touchType == BannerTouchType.Home || it.touchType == BannerTouchType.Banner) {
                        AppHelper.openTouch(
                            "main_page",
                            "",
                            this@WelcomeActivity
                        )
                    } else {
                        AppHelper.openTouch(
                            it.touchType,
                            it.touchValue,
                            this
                        )
                    }
                    // Setting hasJump before finish makes the countdown end or a pending start
                    // return early instead of opening a second screen.
                    hasJump = true
                    finish()
                }
            }
        }

    }

    /**
     * 做一些准备工作
     */
    private fun prepare() {
        // Clears the call and anonymous-voice online flags and the floating program id, so no
        // earlier session state survives a cold start.
        PhoneCallViewModel.commitCallOnline(false)
        AnonymousVoiceViewModel.commitAnonymousOnline(false)
        SharedPreferencesUtils.commitLong(
            "PROGRAM_ID_IN_FLOATING",
            0L
        )
        getWakeUp(intent)
        getMusicData()
    }

    /**
     * 获取外部传入的音乐
     *
     */
    private fun getMusicData() {
        // Runs only for intents whose MIME type contains "audio/", such as a file shared from
        // another app; the file work is done on the IO dispatcher.
        if (intent.type?.contains("audio/") == true) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val uri = intent.data ?: return@launch
                    var path = uri.path ?: return@launch
                    logger.info("收到音乐：${intent.data}  path=${intent.data?.path}")
                    // The path from these two apps' URIs is rewritten into a file path:
                    // "/external/x.mp3" in a com.tencent.mm URI becomes external storage plus
                    // "/x.mp3", and "/external_files" is removed from com.tencent.mobileqq paths.
                    // Every match is replaced, not only the first.
                    if (path.contains("com.tencent.mm")) {
                        val memory = Environment.getExternalStorageDirectory().path
                        path = path.replace("/external", memory)
                    } else if (path.contains("com.tencent.mobileqq")) {
                        path = path.replace("/external_files", "")
                    }
                    // A missing file is skipped silently; no row is inserted and no toast is
                    // shown.
                    File(path).takeIf { it.exists() }?.let { file ->
                        MediaMetadataRetriever().let {
                            try {
                            it.setDataSource(file.absolutePath)
                            val name = it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
                            // The duration is in milliseconds as text; missing or non-numeric
                            // metadata gives 0.
                            val duration = it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()?:0
                            val local =
                                LocalMusic(name, file.path, duration)
                            HuanQueDatabase.instance.localMusicDao().insert(local)
                            ToastUtils.show("歌曲导入成功，请到歌曲列表中查看")
                            } finally {
                                // Releases the retriever even when reading the metadata or
                                // inserting the row throws; the outer catch then only prints the
                                // exception.
                                it.release()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun initViewModel() {
        viewModel.readAds()
        viewModel.startBanner.observe(this, Observer {
            logger("获取广告 2")
            it?.let { banners ->
                showAds(banners)
            }
        })
        mPersonalInformationProtectionViewModel.agreeClickState.observe(this, Observer {
            if (it == true) {
                // The state is reset to null before it is handled, so a value the observer
                // delivers again cannot run the SDK setup and checkPermissions twice.
                mPersonalInformationProtectionViewModel.agreeClickState.value = null
                if (SessionUtils.getHasAgreePrivacy()) {
                    // OpenInstall and the other SDKs start only after consent, just before prepare
                    // calls OpenInstall.getWakeUp.
                    LateInitSdkManager.initOpenInstall(application)
                    LateInitSdkManager.initSDk(application)
                    checkPermissions()
                }
            }
        })
        mPersonalInformationProtectionViewModel.cancelClickState.observe(this, Observer {
            if (it == true) {
                mPersonalInformationProtectionViewModel.cancelClickState.value = null
                finish()
            }
        })

    }

    private fun showAds(banners: List<RoomBanner>) {
        if (banners.isNotEmpty()) {
            logger("获取广告 3")
            // One banner is drawn uniformly at random on each launch; an empty list shows nothing.
            bean = banners[Random().nextInt(banners.size)]
            if (bean?.resType == BannerResType.Pic) {
                logger("获取广告 4")
                val imagePipelineFactory = Fresco.getImagePipelineFactory()
                val mainFileCache = imagePipelineFactory.mainFileCache

                // The ad is shown only if Fresco's disk cache already holds the image under the
                // key from StringHelper.getOssImgUrl. If not, the image is only requested so that
                // a later launch may find it, and no countdown starts this time.
                val resUrl = bean?.resUrl ?: return
                val imageFile =
                    mainFileCache.getResource(SimpleCacheKey(StringHelper.getOssImgUrl(resUrl)))

                val file = (imageFile as? FileBinaryResource)?.file
                if (file?.exists() != true) {
                    bean?.resUrl?.let {
                        ImageUtils.requestImageForBitmap(it, {
                        }, 0)
                    }
                } else {
                    logger("获取广告 5")
                    // Must come before initAnimator, because initAnimator builds the countdown
                    // from totalCount.
                    initCountDownSeconds(bean?.extJsonCfg)
                    findViewById<SimpleDraweeView>(R.id.sdv).let {
                        bean?.resUrl?.let { resUrl ->
                            ImageUtils.loadImageNoResize(it, resUrl)
                            findViewById<RelativeLayout>(R.id.rl).visibility = View.VISIBLE
                            initAnimator()
                        }
                    }
                }
            }
        }
    }

    private fun initAnimator() {
        logger("获取广告 6")
        // Counts totalCount down to 0 linearly over totalCount seconds; with 3 the value passes 3,
        // 2, 1, 0 across 3000 ms, and the label is rebuilt on each frame.
        countAnimator = ValueAnimator.ofInt(totalCount, 0)
        countAnimator?.duration = (totalCount * 1000).toLong()
        countAnimator?.interpolator = LinearInterpolator()
        countAnimator?.addUpdateListener {
            val valueSit = it.animatedValue as? Int ?: return@addUpdateListener
            initJumpAd(valueSit)
        }
        countAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation:Animator) {
            }

            override fun onAnimationEnd(animation:Animator) {
                logger("获取广告 7")
                // Zero delay because the ad has already been shown for its full time;
                // startActivityAuto still does nothing if hasJump is set.
                startActivityAuto(0)
            }

            override fun onAnimationCancel(animation:Animator) {
            }

            override fun onAnimationStart(animation:Animator) {
            }
        })
        countAnimator?.start()
    }

    private fun initCountDownSeconds(config: String?) {
        var seconds = 3
        config?.let {
            val result = JsonUtil.deserializeAsObject(it, ShareConfig::class.java)
            // A config without playSeconds keeps the 3-second default; a null config skips
            // parsing.
            seconds = result.playSeconds ?: 3
        }
        totalCount = seconds
    }

    private fun initJumpAd(count: Int) {
        val spanStr = String.format(GlobalUtils.getString(R.string.jump_ad), count)
        val spannableString = SpannableStringBuilder(spanStr)
        // The first character gets the accent color and the rest white, so the jump_ad text must
        // format to at least one character.
        spannableString.setSpan(
            ForegroundColorSpan(GlobalUtils.getColor(R.color.colorAccent_lib)),
            0,
            1,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.WHITE), 1, spanStr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.tv_count_down).text = spannableString
    }


    private fun checkPermissions() {
        // Phone-number pre-fetch for fast login runs only when registration is not complete.
        if (SessionUtils.getRegComplete().not()) {
            //需要快速登录，预取号
            FastLoginManager.preLogin()
        }

        //隐私协议同意后，可用直接进行程序初始化
        prepare()
        finalInit()
    }

    private fun finalInit() {
        logger.info("appStart 是否调用过接口${SessionUtils.getHasAppStart()}，是否支持：${SharedPreferencesUtils.getBoolean("Support_Oaid", false)}")
        viewModel.initUUID()
        // The 50 ms start is scheduled whether or not an ad is showing; whichever start runs first
        // sets hasJump.
        startActivityAuto(50)
    }

    private fun getWakeUp(intent:Intent?) {
        intent?.data?.let {
            // Only intents whose data URI has a host are passed to OpenInstall as wake-ups.
            if (it.host != null) {
                OpenInstall.getWakeUp(intent, wakeUpAdapter)
            }
        }
    }


    private fun startActivityAuto(delayTime: Long) {
        logger.info("startActivity hasJump=$hasJump")
        if (hasJump) {
            return
        }
        // Only the newest start request stays pending; an older active job is cancelled before the
        // new one is launched.
        lastJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        // launchWhenResumed holds the delay and realStart until the activity is resumed, so
        // nothing opens while it is in the background.
        lastJob = lifecycleScope.launchWhenResumed {
            delay(delayTime)
            realStart()
        }
    }

    private fun realStart() {
        logger.info("RegComplete = ${SessionUtils.getRegComplete()}")
        if (SessionUtils.getRegComplete()) {
            // A push payload in the "appData" extra goes to RPushUtil, which chooses the target;
            // without one the app connects to RongCloud and opens the main page.
            val data = this.intent.extras?.getString("appData")
            if (data != null) {
                RPushUtil.parseJson(data, this@WelcomeActivity)
            } else {
                //连接融云
                RongCloudManager.connectRongCloudServerWithComplete(reconnect = true)
                //目前当成到主页处理
                AppHelper.openTouch("main_page", "", this@WelcomeActivity)
            }
            // A user id of 0 is not sent to Bugly.
            if (SessionUtils.getUserId() != 0L) {
                CrashReport.setUserId(SessionUtils.getUserId().toString())
            }
        } else {
            // An incomplete registration clears the stored session before routing to login.
            SessionUtils.clearSession()
            ARouter.getInstance()
                .build("/app/activity/LoginActivity")
                .navigation(this)
        }
        hasJump = true
        finish()
        // Zero animation resources remove the transition, so leaving the splash screen shows no
        // animation.
        overridePendingTransition(0, 0)
    }


    override fun onDestroy() {
        // Listeners are removed before cancel so that cancelling here cannot reach onAnimationEnd
        // and start a new screen while the activity is being destroyed.
        countAnimator?.removeAllListeners()
        countAnimator?.removeAllUpdateListeners()
        countAnimator?.cancel()
        super.onDestroy()
    }

}
