/*
 * Hosts an in-app browser screen that loads a URL passed in the launching intent and links the
 * page back to the app. The title bar's look comes from the URL's nav query value. The web view's
 * listener sends page titles to the title text, URLs it hands out to takeUrlAction, and app action
 * requests to performAction, which dispatches each by name to navigation, events, ads or a shared
 * helper. Page file-chooser requests pass a photo permission check into a single-item picture
 * selector. The selector's result returns through onActivityResult to the web view's upload
 * callback or clear. needRefresh is set before leaving for another screen and consumed in onResume
 * to reload the page once.
 */
package com.veldalin.jiuliao.common.ui.web

import com.veldalin.jiuliao.common.utils.PictureImageEngine
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.ShareObject
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.PayResult
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.interfaces.routerservice.ADService
import com.veldalin.jiuliao.common.interfaces.routerservice.RewardADCallback
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.ULog
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.common.widgets.ActionBean
import com.veldalin.jiuliao.common.widgets.BaseWebView
import com.veldalin.jiuliao.common.widgets.WebViewAdapter
import com.veldalin.jiuliao.common.widgets.WebViewFileListener
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import java.io.File

import kotlinx.android.synthetic.main.activity_web.*

import org.greenrobot.eventbus.EventBus

class WebActivity : BaseActivity() {

    companion object {
        /**
         * Stores the URL under "web_url" and the title under "Title", the same keys initData and
         * initViews read back, so renaming one side breaks loading or the fixed title.
         */
        fun startWeb(mActivity: Activity, url: String, title: String = "", goHome: Boolean = false) {
            val bundle = Bundle()
            bundle.putString("web_url", url)
            bundle.putString("Title", title)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, goHome)
            val intent = Intent(mActivity, WebActivity::class.java)
            intent.putExtras(bundle)
            mActivity.startActivity(intent)
        }
    }


    /**
     * Filled from intent extras in initData; only a non-null value leads to a page load.
     */
    private var url: String? = ""
    private var source: String? = null
    private var operate: String? = ""
    /**
     * Comes from the "ROOM_AD" extra; only whether it is null is used here, to decide if the more
     * button is shown.
     */
    private var shareObj: ShareObject? = null
    private var shareFragment: BaseDialogFragment? = null

    /**
     * An empty value lets page titles from titleChange fill the title bar; a non-empty one keeps
     * the title fixed.
     */
    private var mTitle: String = ""

    /**
     * 当前H5关联什么，需要根据此值判断是否需要刷新
     */
    private var needRefresh = false


    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Must be set before initWebView and initData, because both the titleChange callback and
        // the title fallback read it.
        mTitle = intent?.getStringExtra("Title") ?: ""
        initWebView()
        initData()
    }

    private fun initWebView() {
        webView.setWebViewListener(object : WebViewAdapter() {
            override fun titleChange(title: String) {
                if (mTitle.isEmpty()) {
                    tvTitle?.text = title
                }
            }

            override fun onUrlAction(url: String) {
                takeUrlAction(url)
            }

            override fun perFormAppAction(actionBean: ActionBean) {
                performAction(actionBean)
            }
        })
        webView?.setWebViewFileListener(object : WebViewFileListener {
            // Only an accept value starting with "image" limits the picker to images; "video", an
            // empty value or anything else calls checkPermission(true), which opens the gallery
            // with all media types.
            override fun openAndCheckFile(accept: String) {
                //case 1 : 本地图片
                //case 2 : 本地视频
                //case 3 : 本地视频和图片
                when {
                    accept.startsWith("image") -> {
                        checkPermission()
                    }
                    accept.startsWith("video") -> {
                        checkPermission(true)
                    }
                    else -> {
                        checkPermission(true)
                    }
                }
            }
        })
    }

    /**
     * Any exception thrown while handling an action is printed and swallowed, so a malformed param
     * from the page cannot crash the screen. A null action does nothing, and names not matched
     * here fall through to AppHelper.doWebAction.
     */
    fun performAction(actionBean: ActionBean) {
        try {
            when (actionBean.action) {
                null -> {
                }
                "openShareWithParam" -> {
                    // Each value is read with a safe cast, so a missing or non-string entry
                    // becomes null rather than throwing; the page's "shareId" value fills both
                    // shareKeyId and shareId.
                    actionBean.param?.let {
                        val shareObject = ShareObject()
                        shareObject.shareUrl = it["shareUrl"] as? String
                        shareObject.shareTitle = it["shareTitle"] as? String
                        shareObject.shareContent = it["shareContent"] as? String
                        shareObject.sharePic = it["sharePic"] as? String
                        shareObject.shareKey = it["shareKey"] as? String
                        shareObject.shareKeyId = it["shareId"] as? String
                        shareObject.shareId = it["shareId"] as? String
                        showShareView(shareObject)
                    }
                }
                "closeWebView" -> {
                    actionBean.param?.let {
                        // Only a param whose "type" is "recharge" posts a PayResultEvent with
                        // IS_PAY before closing; the page is closed in every case, even when param
                        // is null, and finish() reports RESULT_OK.
                        if ("recharge" == it["type"] as? String)
                        {
                            logger.info("是网页支付完成 有没有充不确定")
                            EventBus.getDefault().post(PayResultEvent(PayResult.IS_PAY,"WXPayH5"))
                        }
                    }
                    finish()
                }
                "openShareLayer" -> showShareView()
                "inviteFriend" -> {
                    // Set before navigating away so that onResume reloads the page when the user
                    // comes back from the invite screen.
                    needRefresh = true
                    // Defaults to "Invite" when the param map is null, the key is missing or its
                    // value is not a string.
                    val applyType = actionBean.param?.get("applyType") as? String ?: "Invite"
                    val shareKeyId = actionBean.param?.get("shareKeyId") as? String
                    ARouter.getInstance().build("/core/activity/InviteShareActivity")
                        .withString(IntentParamKey.TYPE.name, applyType)
                        .withString(IntentParamKey.ID.name, shareKeyId).navigation()
                }
                "jumpToRecharge" -> {
                    //跳转到充值中心
                    ARouter.getInstance().build("/core/activity/RechargeCenterActivity")
                        .navigation(this, 1)
                }
                "openTouch" -> {
                    // needRefresh is set only when a param map is present, and AppHelper.openTouch
                    // runs only if touchType is a string; touchValue falls back to an empty
                    // string.
                    actionBean.param?.let {
                        needRefresh = true
                        val touchType = it["touchType"] as? String
                        if (touchType != null) {
                            val touchValue = it["touchValue"] as? String ?: ""
                            AppHelper.openTouch(touchType, touchValue)
                        }
                    }

                }
                "showAutoLoadReward" -> {
                    // Runs only for a non-empty param map holding a "placementId". The id goes
                    // through toString, so a numeric value from the page works too, for example
                    // 123 becomes "123".
                    actionBean.param?.takeIf { it.isNotEmpty() }?.let {
                        it["placementId"]?.let {
                            val placementId = it.toString()
                            // The ad service is looked up by router path; if the result is not an
                            // ADService, the safe call skips the ad and nothing is shown.
                            ARouter.getInstance().build("/top_on_ad/service/AdTopOnService").navigation()
                                .let { it as? ADService }
                                ?.showRewardVideoAd(this, placementId, object : RewardADCallback {
                                    override fun onSuccess() {
                                        logger("激励奖励成功了")
                                        // On a rewarded success the page is told through its
                                        // JavaScript entry point with the "_onVideoPlaybackTime_"
                                        // action and no param.
                                        performH5Action(
                                            ActionBean().apply {
                                                action = "_onVideoPlaybackTime_"
                                            }
                                        )
                                    }

                                    override fun onError() {
                                        logger("广告失败")
                                        ToastUtils.show("抽奖超时，请重试")
                                    }
                                })
                        }
                    }
                }
                else -> {
                    AppHelper.doWebAction(actionBean, this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 其他协议处理
     */
    private fun takeUrlAction(mUrl: String) {

        // Receives URLs from the web view listener and hands them to other apps, closing this
        // screen once a handoff succeeds.
        logger.info("takeUrlAction 当前的url:" + mUrl)

        when {
            // alipays links open the external app; finish is posted to the web view's message
            // queue so it runs after startActivity returns. If no app takes the intent, the catch
            // shows a toast and the screen stays open.
            mUrl.startsWith("alipays://") -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mUrl))
                    // NEW_TASK with SINGLE_TOP is used for both branches' external intents.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)
                    webView.post {
                        finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.show("你还没有安装支付宝")
                }
            }
            else -> {
                // quit turns true only when startActivity did not throw, so a URL no app can
                // handle leaves the screen and page in place.
                var quit = false
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mUrl))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)
                    quit = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (quit) {
                    finish()
                }
            }
        }
    }

    private fun initData() {
        url = intent.getStringExtra("web_url")
        source = intent.getStringExtra(IntentParamKey.SOURCE.name)
        operate = intent.getStringExtra(IntentParamKey.OPERATE.name)
        shareObj = intent.getSerializableExtra("ROOM_AD") as? ShareObject
        var layoutParams = webView.layoutParams as? RelativeLayout.LayoutParams

        if (StringHelper.getQueryString(url ?: "", "nav") != "n") {
            rlTitleRootView.setBackgroundResource(R.color.head_bg_color)
            ivBack.setImageResource(R.mipmap.icon_back_black_01)
            ivClose.setImageResource(R.mipmap.icon_close_black_01)
            ivOperation.setImageResource(R.mipmap.icon_more_black_01)
            tvTitle.show()
            layoutParams?.addRule(RelativeLayout.BELOW, R.id.rlTitleRootView)
        } else {
            //nav=n 时使用全屏H5模式
            rlTitleRootView.setBackgroundResource(R.color.transparent)
            ivBack.setImageResource(R.mipmap.icon_back_white_02)
            ivClose.setImageResource(R.mipmap.icon_close_white_03)
            ivOperation.setImageResource(R.mipmap.icon_more_grey_01)
            tvTitle.hide()
            layoutParams?.addRule(RelativeLayout.BELOW, -1)

            StatusBarUtil.setTransparent(this)
            // In the full-screen branch the status bar is made transparent and the title bar is
            // pushed down by its height so its icons do not sit under the status bar.
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)   //状态栏高度
            (rlTitleRootView.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = statusBarHeight   //设置上边距
        }

        // Assigning the modified params back applies the BELOW rule change to the web view's
        // layout.
        if (layoutParams != null) {
            webView.layoutParams = layoutParams
        }


        // The more button appears and opens sharing only when a ShareObject arrived in the intent.
        if (shareObj != null) {
            ivOperation.visibility = View.VISIBLE
            ivOperation.onClickNew {
                showShareView()
            }
        }

        if (!operate.isNullOrEmpty()) {
            tvOperation.setTextColor(Color.parseColor("#333333"))
            tvOperation.show()
            tvOperation.text = "操作"
            tvOperation.onClickNew {
                operate?.let { }
            }
        }

        ULog.i("当前的url:" + url)
        // Falls back to the app name when no title was passed; page titles may later replace it
        // through titleChange.
        if (mTitle.isEmpty()) {
            tvTitle.text = getString(R.string.app_name)
        } else {
            tvTitle.text = mTitle
        }
        // The back icon walks the page history through the onBackPressed override, while the close
        // icon calls the superclass directly, skipping the history and leaving at once.
        ivBack.onClickNew {
            onBackPressed()
        }

        ivClose.onClickNew {
            super.onBackPressed()
        }

        url?.let {
            // The URL passes through AppHelper.getDomainName before loading.
            webView.loadUrl(AppHelper.getDomainName(it))
        }
    }

    /**
     * Back steps through web history while the view can go back and leaves the activity only at
     * the first page.
     */
    override fun onBackPressed() {
        if (webView?.canGoBack()!!) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }


    override fun onDestroy() {
        // The web view is detached from its parent, stripped of children and both listeners, then
        // destroyed, so no page callbacks reach this activity after it ends.
        web_layout?.removeView(webView)

        webView?.removeAllViews()
        webView?.setWebViewListener(null)
        webView?.setWebViewFileListener(null)
        webView?.destroy()
        super.onDestroy()
    }

    /**
     * 分享
     */
    private fun showShareView() {

    }

    private fun showShareView(shareObject: ShareObject) {

    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading, so each return from an invite or touch screen
        // reloads exactly once.
        if (needRefresh) {
            needRefresh = false
            webView?.reload()
        }
    }

    override fun finish() {
        // Every exit through finish, including closeWebView and successful URL handoffs, reports
        // RESULT_OK to the caller.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code 20000 is checked first and reloads the page whatever the request code
        // was; only other result codes reach the picker branch.
        if (resultCode == 20000) {
            webView?.reload()
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            // Only the first selected item is used, matching the single-selection mode set in
            // modelConfig. A missing file or empty selection calls clear so the page's pending
            // file request is answered.
            if (selectList.isNotEmpty()) {
                val media = selectList[0]
                val path = media.path
                logger.info("文件path = $path")
                val file = File(path)

                //检测合法性
                if (!file.exists()) {
                    logger.info("要上传的图片或视频不存在")
                    ToastUtils.show("没有找到要发送的图片或视频")
                    webView?.clear()
                    return
                }
                try {
                    // A NullPointerException during upload is caught and answered with clear
                    // instead of leaving the page's request hanging.
                    webView?.uploadCallback(Uri.fromFile(file))
                } catch (e: NullPointerException) {
                    webView?.clear()
                }
            } else {
                webView?.clear()
            }
        }
    }


    /**
     * Serializes the ActionBean to JSON and calls the page's global perFormH5Action function with
     * it as a single-quoted string argument.
     */
    private fun performH5Action(action: ActionBean) {
        val actionStr = JsonUtil.serializeAsString(action)
        logger.info("actionStr=$actionStr")
        webView.loadUrl("javascript:perFormH5Action('$actionStr')")
    }

    /**
     *     检测权限
     */
    private fun checkPermission(isAll: Boolean = false) {
        // A denied permission clears the web view's pending file request, so the page's file input
        // is not left waiting.
        PermissionUtils.checkPhotoPermission(this) {
            if (it) {
                chooseVideoOrPhoto(isAll)
            } else {
                webView?.clear()
            }
        }
    }


    /**
     * 选择视频或者图片
     */
    private fun chooseVideoOrPhoto(isAll: Boolean = false) {
        //是否只能选图
        val photo: Boolean
        // photo is the inverse of isAll: image-only picking gets the image configuration, and a
        // gallery of all types gets the video configuration.
        photo = !isAll
        var model: PictureSelectionModel
        if (isAll)
            model = PictureSelector.create(this).openGallery(PictureMimeType.ofAll())
        else
            model = PictureSelector.create(this).openGallery(PictureMimeType.ofImage())

        // The image engine is attached to the model before modelConfig applies the remaining
        // options and launches the selector.
        modelConfig(photo, model.imageEngine(PictureImageEngine(0, 0)))
    }

    /**
     * 选择的模式进行配置
     */
    private fun modelConfig(isPhoto: Boolean, model: PictureSelectionModel) {
        // Both branches allow exactly one item and launch with CHOOSE_REQUEST, the code
        // onActivityResult matches. The image branch turns cropping and compression off, while the
        // other branch previews videos and compresses.
        if (isPhoto) {
            model.theme(R.style.picture_me_style_single)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .isGif(false)// 是否显示gif图片
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .cropWH(200, 200)// 裁剪宽高比，设置如果大于图片本身宽高则无效
                .withAspectRatio(3, 4)
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .isDragFrame(false)
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .rotateEnabled(false)
                .scaleEnabled(false)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        } else {
            model.theme(R.style.picture_me_style_single)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewVideo(true)// 是否可预览视频
                .isCamera(true)// 是否显示拍照按钮
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

}
