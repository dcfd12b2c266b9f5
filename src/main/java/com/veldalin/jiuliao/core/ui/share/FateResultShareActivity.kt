/*
 * Shows a fate-calculation result (two avatars and a marriage index) with a QR code and a row of
 * share targets, then turns part of the screen into a bitmap for the chosen target. initViews
 * reads the result from the intent, wires the LiveData observers and asks the view model for the
 * QR code and the share types. The view model's successful results flow into the QR image and the
 * adapter. A tap on a share item calls saveViewToImageFile, which captures a view and hands the
 * bitmap to the share service, to a publish screen, or to the gallery. Most paths then close the
 * screen through finish, which also removes the exit transition.
 */
package com.veldalin.jiuliao.core.ui.share

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.bean.beans.FateCalculateResult
import com.veldalin.jiuliao.common.bean.beans.PublishDynamicCache
import com.veldalin.jiuliao.common.bean.beans.ShareObject
import com.veldalin.jiuliao.common.bean.beans.ShareType
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.interfaces.routerservice.LoginAndShareService
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageLocal
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.FileUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.bitmap.BitmapUtil
import com.veldalin.jiuliao.common.utils.device.PhoneUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.common.utils.permission.rxpermission.Permission
import com.veldalin.jiuliao.core.R
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID

/**
 * @Description: 占卜结果分享
 */
class FateResultShareActivity : BaseVMActivity<ShareFateResultViewModel>() {

    /**
     * Set just before the capture is posted and read with !! inside the posted block. A second tap
     * before that block runs replaces it, so the capture uses the latest chosen view.
     */
    var currentSelectView: View? = null
    private var result:FateCalculateResult?=null
    /**
     * Sent as shareKeyType in every ShareObject built here; this class does not reassign it, nor
     * mShareKeyId.
     */
    var mShareKeyType: String = "Marriage" //占卜的默认类型是婚姻占卜
    var mShareKeyId: String = ""
    /**
     * Resolved through the router on first use. The as? cast leaves it null when the route yields
     * no LoginAndShareService, and then every share-service call below is skipped.
     */
    internal val wxService: LoginAndShareService? by lazy {
        ARouter.getInstance().build(
            "/app/service/LoginAndShareService"
        ).navigation() as? LoginAndShareService
    }
    /**
     * Width of one share item: screen width minus 35dp, split four ways. For example, a 1080px
     * screen where dp2px(35) is 105 gives (1080 - 105) / 4 = 243.75, truncated to 243.
     */
    val with = ((ScreenUtils.getScreenWidthFloat() - dp2px(35)) / 4).toInt()
    private val shareAdapter: BaseQuickAdapter<ShareType, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<ShareType, BaseViewHolder>(R.layout.item_share) {

            /**
             * Fixes the width of each new holder's ll_share to the value above, so the horizontal
             * row shows about four items.
             */
            override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val holder = super.onCreateDefViewHolder(parent, viewType)
                holder.getViewOrNull<LinearLayout>(R.id.ll_share)?.layoutParams?.width = with
                return holder
            }

            override fun convert(holder: BaseViewHolder, item: ShareType) {
                val sdv = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
                // A non-empty url wins over a local resource; with neither, no image is loaded for
                // the item.
                when {
                    item.url?.isNotEmpty() ?: false -> {
                        sdv.loadImage(item.url, 45f, 45f)
                    }
                    (item.res ?: -1) != -1 -> {
                        sdv.loadImageLocal(item.res)
                    }
                }
                holder.setText(R.id.tv_title, item.title)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fate_share
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Without the parcelable extra the views, adapter and queries are never set up, and the
        // screen stays in its bare layout.
        val dataBean = intent.getParcelableExtra<FateCalculateResult>(IntentParamKey.BEAN.name)
        if (dataBean!=null){
            result=dataBean
            // Turns off the system enter transition so the slide-in animation is the only motion.
            overridePendingTransition(0, 0)
            StatusBarUtil.setTransparent(this, true)

            result?.apply {
                findViewById<SimpleDraweeView>(R.id.sdv_head_01).loadImage(user.headPic)
                // friendUser may be null, and then an empty string is passed instead of a head
                // picture.
                findViewById<SimpleDraweeView>(R.id.sdv_head_02).loadImage(friendUser?.headPic?:"")
                findViewById<TextView>(R.id.tv_mating_index).text = marriageIndex
                findViewById<RecyclerView>(R.id.rv_share_types).layoutManager = LinearLayoutManager(this@FateResultShareActivity, RecyclerView.HORIZONTAL, false)
                findViewById<RecyclerView>(R.id.rv_share_types).adapter = shareAdapter
                //初始化viewModel
                initViewModel()
                mViewModel.queryQrCode()
                mViewModel.queryShareType()
                playInAnimator()
            }
        }

    }

    /**
     * One Animation instance drives both panels, so they slide in together over 300 ms.
     */
    private fun playInAnimator() {
        val anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom)
        anim.duration = 300
        findViewById<LinearLayout>(R.id.ll_content).startAnimation(anim)
        findViewById<LinearLayout>(R.id.ll_bottom).startAnimation(anim)
    }

    private fun playOutAnimator() {
        val anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom)
        anim.duration = 200
        findViewById<LinearLayout>(R.id.ll_content).startAnimation(anim)
        findViewById<LinearLayout>(R.id.ll_bottom).startAnimation(anim)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                finish()
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })

    }

    override fun initEvents(rootView: View) {

        // Cancel closes at once, with no exit animation.
        findViewById<TextView>(R.id.tv_cancel_share).onClickNew {
            finish()
        }
        // getItemOrNull turns a stale position into null, and then nothing is shared.
        shareAdapter.onAdapterClickNew { _, _, position ->
            val data = shareAdapter.getItemOrNull(position)
            data?.apply {
                saveViewToImageFile(type)
            }
        }
    }

    /**
     * Every finish path here, the share branches included, ends without a system exit transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    private fun saveViewToImageFile(type: String) {
        // "Dynamic" captures only the header block; every other type captures the whole content
        // panel.
        val view: View? = if (type == "Dynamic") {
            findViewById<ConstraintLayout>(R.id.ct_head_content)
        } else {
            findViewById<LinearLayout>(R.id.ll_content)
        }

        currentSelectView = view
        // Posting queues the capture on the view's message queue, behind pending layout work. A
        // null view means nothing is captured or shared.
        view?.post {
            val bitmap = BitmapUtil.viewConversionBitmap(currentSelectView!!)
            when (type) {
                "WeChat" -> {
                    // When the check fails, nothing is shared and the screen stays open.
                    if (wxService?.checkWeixinInstalled(this) == true) {
                        wxService?.weiXinShare(this, ShareObject().apply {
                            this.shareType = "WXImage"
                            this.shareWay = "WXSceneSession"
                            this.shareImage = bitmap
                            this.platForm = "WeChat"
                            this.shareKeyType = mShareKeyType
                            this.shareKeyId = mShareKeyId
                        })
                        // Finishes right after handing the bitmap over, with no wait for the share
                        // result.
                        finish()
                    }
                }

                "FriendCircle" -> {
                    if (wxService?.checkWeixinInstalled(this) == true) {
                        wxService?.weiXinShare(this, ShareObject().apply {
                            this.shareType = "WXImage"
                            this.shareWay = "WXSceneTimeline"
                            this.shareImage = bitmap
                            this.platForm = "FriendCircle"
                            this.shareKeyType = mShareKeyType
                            this.shareKeyId = mShareKeyId
                        })
                        finish()
                    }
                }
                "Dynamic" -> {
                    // Wrapped in a lambda so the file write runs only after the storage permission
                    // is granted.
                    val action: () -> Unit = {
                        //图片写入缓存目录后跳转发布动态
                        Observable.just(bitmap)
                            .observeOn(Schedulers.io())
                            .map {
                                // A random UUID under the cache "fate" folder gives each capture
                                // its own file, so repeated shares do not overwrite each other.
                                val path =
                                    FileUtils.getCachePath(CommonInit.getInstance().context) + "/fate/" + UUID.randomUUID()
                                        .toString()
                                return@map FileUtils.bitmap2File(bitmap, path, this)
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // A failed write ends in the error handler. The screen then stays
                                // open and no navigation happens.
                                if (it != null) {
                                    // The draft holds a fixed text and a single image, whose path
                                    // comes from the written file and whose size comes from the
                                    // bitmap.
                                    val data = PublishDynamicCache().apply {
                                        content = "你也来试试姻缘测算吧，可准了~哈哈哈"
                                        this.selectList.add(LocalMedia().apply {
                                            path = it.path
                                            width = bitmap.width
                                            height = bitmap.height
                                        })
                                    }
                                    val postcard =
                                        ARouter.getInstance().build("/core/activity/PublishStateActivity")
                                    val bundle = Bundle()
                                    bundle.putParcelable("Publish_data", data)
                                    postcard.with(bundle).navigation(this)
                                    finish()
                                }
                            }, {})
                    }
                    requestRWPermission(action)
                }
                "Sina" -> {
                    // Unlike the WeChat branches, this one neither checks installation nor
                    // finishes here; onActivityResult closes the screen once a result comes back.
                    wxService?.weiBoShare(this, ShareObject().apply {
                        this.shareType = "WbImage"
                        this.shareImage = bitmap
                        this.platForm = "Sina"
                        this.shareKeyType = mShareKeyType
                        this.shareKeyId = mShareKeyId
                    })
                }
                "Photo" -> {
                    val action: () -> Unit = {
                        //图片写入本地
                        Observable.just(bitmap)
                            .observeOn(Schedulers.io())
                            .map {
                                // A random UUID is used as the saved image's name.
                                val s = UUID.randomUUID().toString()
                                return@map FileUtils.saveBitmapToDCIM(it, s)
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // Only a true result shows a toast. Other results, and the screen,
                                // are left as they are.
                                if (it == true) ToastUtils.show("保存成功")
                            }
                    }
                    requestRWPermission(action)
                }
                else -> {
                }
            }
        }
    }


    /**
     * Both observers act only on successful states. Failed loads leave the QR image and share list
     * empty, and showLoadState does nothing with them.
     */
    private fun initViewModel() {
        mViewModel.qrData.observe(this, Observer {
            if (it.isSuccess()) {
                renderViewData(it.requireT())
            }
        })
        mViewModel.shares.observe(this, Observer {
            if (it.isSuccess()) {
                // Replaces the adapter's list with a mutable copy of the loaded share types.
                shareAdapter.setNewInstance(it.requireT().toMutableList())
            }
        })
    }

    /**
     * 二维码
     */
    private fun renderViewData(qr: Bitmap) {
        findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(qr)
    }

    /**
     * Left empty, so no loading or error state is shown.
     */
    override fun showLoadState(state: NetState) {

    }

    /**
     * Any activity result closes this screen, whatever its request code. The data is forwarded to
     * the Weibo result handler only when present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let { wxService?.weiBoShareResult(it) }
        finish()
    }


    /**
     * Permission outcomes: granted runs the action; denied while the rationale can still be shown
     * only gives a toast; denied for good shows a dialog whose right button opens the app's
     * permission settings.
     */
    internal fun requestRWPermission(action: () -> Unit) {
        PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) { permission: Permission ->
                //权限申请回调
                if (permission.granted) {
                    // 用户已经同意该权限
                    logger(this@FateResultShareActivity, ("获取权限成功"))
                    action()
                } else if (permission.shouldShowRequestPermissionRationale) {// 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                    ToastUtils.show("权限无法获取")
                } else { // 用户拒绝了该权限，并且选中『不再询问』
                    logger(this@FateResultShareActivity, ("获取权限被永久拒绝"))

                    // The app name is read from resources so that the message names this app.
                    val message = "存储权限被禁用，请到设置中授予" + getString(R.string.app_name) + "存储权限"

                    MyAlertDialog(this@FateResultShareActivity).showAlertWithOKAndCancel(
                        message, MyAlertDialog.MyDialogCallback(onRight = {
                            PhoneUtils.gotoPermissionSetting(this@FateResultShareActivity)
                        }),
                        "设置提醒", "去设置", "取消"
                    )
                }
            }
    }
}
