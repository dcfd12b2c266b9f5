/*
 * Shows a share panel where the user picks one poster from a horizontal list and one share target
 * from a three-column grid, then draws the chosen poster view into a bitmap and hands it to the
 * routed share service or saves it to the gallery. initViews reads the module type and id from the
 * intent, attaches both adapters and asks the view model for posters and share types. The LiveData
 * observers fill the adapters, and renderViewData preselects the first poster once the list is
 * laid out. Poster clicks update currentSelect and currentSelectView, which the poster adapter
 * reads to draw check marks, and share-type clicks call saveViewToImageFile. mShareKeyType and
 * mShareKeyId go into every ShareObject built here.
 */
package com.veldalin.jiuliao.core.ui.share

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.bean.beans.ShareObject
import com.veldalin.jiuliao.common.bean.beans.SharePoster
import com.veldalin.jiuliao.common.bean.beans.SharePosterInfo
import com.veldalin.jiuliao.common.bean.beans.ShareType
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.interfaces.routerservice.LoginAndShareService
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageLocal
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.utils.FileUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.bitmap.BitmapUtil
import com.veldalin.jiuliao.common.utils.device.PhoneUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.common.widgets.layoutmanager.AutoCenterLayoutManager
import com.veldalin.jiuliao.common.widgets.recycler.decoration.HorizontalItemDecoration
import com.veldalin.jiuliao.core.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_invite_share.*
import java.util.UUID

/**
 * 描述：邀请码分享面板和挑战分享面板
 *
 * @des InviteShareActivity
 */
class InviteShareActivity : BaseVMActivity<InviteShareViewModel>() {

    /**
     * 当前选中的海报数据
     */
    var currentSelect: SharePoster? = null
    /**
     * 当前选中的View
     */
    private var currentSelectView: View? = null

    /**
     * 申请分享的模块
     */
    private var applyModule = ""

    /**
     * 记录传入参数----类型 用于分享那边的需求
     */
    private var mShareKeyType = ""

    /**
     * 记录传入参数----类型的id 用于分享那边的需求
     */
    private var mShareKeyId = ""


    /**
     * 获取分享用的service
     */
    private val wxService: LoginAndShareService? by lazy {
        // Resolved lazily on first use through the router path. The safe cast leaves it null when
        // the route gives nothing of that type, and every call site uses ?., so sharing silently
        // does nothing then.
        ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService
    }

    /**
     * 当前要显示的邀请码
     */
    private var currentCode: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_invite_share
    }

    /**
     * Intent extras are read first because the module switch below and every ShareObject depend on
     * them. The adapters are attached before initViewModel registers the observers that fill them.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        //去掉打开关闭页面的动画效果
        overridePendingTransition(0, 0)
        //设置状态栏透明
        StatusBarUtil.setTransparent(this)

        //拿到传入的参数
        applyModule = intent.getStringExtra(IntentParamKey.TYPE.name) ?: applyModule
        //拿到传入的参数
        mShareKeyId = intent.getStringExtra(IntentParamKey.ID.name) ?: ""

        // AutoCenterLayoutManager lets a tapped poster be smooth-scrolled to the centre in the
        // click handler. The decoration puts 15dp gaps between posters.
        rv_share_contents.layoutManager = AutoCenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_share_contents.adapter = sharePosterAdapter
        rv_share_contents.addItemDecoration(HorizontalItemDecoration(dp2px(15)))
        rv_share_types.layoutManager = GridLayoutManager(this, 3)
        rv_share_types.adapter = shareAdapter
        //初始化viewModel
        initViewModel()

        //显示不同的海报
        when (applyModule) {
            "Invite" -> {
                // Only "Invite" maps to a different key type, "InviteFriend". The other two
                // modules pass their own name through. The poster query always receives the raw
                // module name.
                mShareKeyType = "InviteFriend"
                mViewModel.querySharePoster(applyModule, mShareKeyId)
            }
            "Activity" -> {
                mShareKeyType = "Activity"
                mViewModel.querySharePoster(applyModule, mShareKeyId)
            }
            "CashChallenge" -> {
                mShareKeyType = "CashChallenge"
                mViewModel.querySharePoster(applyModule, mShareKeyId)
            }
        }

        // Share targets are requested for every module, including an empty one.
        mViewModel.queryShareType(applyModule)

        playInAnimator()
    }

    private fun playInAnimator() {
        // One Animation instance is started on both the poster list and the bottom bar, so the two
        // slide in together over 300ms.
        val it = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom)
        it.duration = 300
        rv_share_contents.startAnimation(it)
        ll_bottom.startAnimation(it)
    }

    /**
     * finish is called only from onAnimationEnd, so the 200ms slide-out is seen before the
     * activity closes.
     */
    private fun playOutAnimator() {
        val it = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom)
        it.duration = 200
        rv_share_contents.startAnimation(it)
        ll_bottom.startAnimation(it)
        it.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                finish()
            }

            override fun onAnimationStart(p0: Animation?) {
            }

        })
    }

    override fun initEvents(rootView: View) {
        tv_cancel_share.onClickNew {
            finish()
        }
        // A tap first centres the poster, then makes it the selection if it is not already
        // selected.
        sharePosterAdapter.setOnItemClickListener { _, view, position ->
            //显示中间那项
            val item = sharePosterAdapter.getItemOrNull(position)
            if (item != null) {
                (rv_share_contents.layoutManager as AutoCenterLayoutManager).smoothScrollToPosition(
                    rv_share_contents,
                    position,
                    68f
                )

                // Type 1 is the invite layout, captured through ct_container. Type 2 is the
                // challenge layout, captured through fl_content. notifyDataSetChanged redraws
                // every check mark, because convert compares each posterId with currentSelect.
                when (item.itemType) {
                    1 -> {
                        // Re-tapping the selected poster changes nothing, since the comparison
                        // uses SharePoster equality.
                        if (currentSelect != item) {
                            currentSelect = item
                            sharePosterAdapter.notifyDataSetChanged()
                            currentSelectView =
                                sharePosterAdapter.getViewByPosition(position, R.id.ct_container)
                        }
                    }
                    2 -> {
                        if (currentSelect != item) {
                            //选中view
                            currentSelect = item
                            sharePosterAdapter.notifyDataSetChanged()
                            currentSelectView =
                                sharePosterAdapter.getViewByPosition(position, R.id.fl_content)
                        }
                    }

                }
            }
        }
        // The tapped entry's type string picks the branch taken in saveViewToImageFile.
        shareAdapter.onAdapterClickNew { adapter, view, position ->
            /**
             * 微信  微信朋友圈 新浪微博 保存到本地
             */
            val item = shareAdapter.getItemOrNull(position)
            if (item != null) {
                saveViewToImageFile(item.type)
            }
        }
    }

    /**
     * Overridden so every exit closes without a transition, including the share branches and
     * onActivityResult.
     */
    override fun finish() {
        super.finish()
        //去掉打开关闭页面的动画效果
        overridePendingTransition(0, 0)
    }

    /**
     * Before capturing, the view is looked up again from the adapter using the selected item's
     * index. The view stored at selection time may since have been rebound. With the first layout
     * type the capture root is ct_container, and with the second it is fl_content.
     */
    private fun saveViewToImageFile(type: String) {
        currentSelect?.let { select ->
            currentSelectView = sharePosterAdapter.getViewByPosition(
                sharePosterAdapter.data.indexOf(select),
                if (select.itemType == 2) R.id.fl_content else R.id.ct_container
            )
        }
        // Reached when nothing is selected, or when the lookup above finds no bound view for the
        // selected item.
        if (currentSelectView == null) {
            ToastUtils.show("你还没有选择要分享的目标")
            return
        }
        /**
         * 等待View绘制好之后再生成位图
         */
        currentSelectView?.post {
            //0.生成位图
            val bitmap = BitmapUtil.viewConversionBitmap(currentSelectView!!)
            when (type) {
                "WeChat" -> {
                    // Both WeChat branches share only when the service reports WeChat installed.
                    // Otherwise nothing happens and the panel stays open. The two branches differ
                    // only in shareWay, session versus timeline, and in platForm.
                    if (wxService?.checkWeixinInstalled(this) == true) {
                        //邀请码分享
                        wxService?.weiXinShare(this, ShareObject().apply {
                            shareType = "WXImage"
                            shareWay = "WXSceneSession"
                            shareImage = bitmap
                            platForm = "WeChat"
                            shareKeyType = mShareKeyType
                            shareKeyId = mShareKeyId

                        })
                        // The panel closes right after handing the object to the service.
                        finish()
                    }
                }
                "FriendCircle" -> {
                    if (wxService?.checkWeixinInstalled(this) == true) {
                        //邀请码分享
                        wxService?.weiXinShare(this, ShareObject().apply {
                            shareType = "WXImage"
                            shareWay = "WXSceneTimeline"
                            shareImage = bitmap
                            platForm = "FriendCircle"
                            shareKeyType = mShareKeyType
                            shareKeyId = mShareKeyId

                        })
                        finish()
                    }
                }
                "Sina" -> {
                    //邀请码分享
                    wxService?.weiBoShare(this, ShareObject().apply {
                        // Unlike the WeChat branches, this one does not finish here.
                        // onActivityResult below finishes the activity whenever a result arrives.
                        shareType = "WbImage"
                        shareImage = bitmap
                        platForm = "Sina"
                        shareKeyType = mShareKeyType
                        shareKeyId = mShareKeyId

                    })
                }
                "Photo" -> {
                    // Saving needs storage write permission, so the save runs only inside the
                    // granted callback.
                    requestRWPermission {
                        // The bitmap is written on the IO scheduler under a random UUID name, so
                        // repeated saves of the same poster get distinct files. The result comes
                        // back on the main thread, and only true shows the success toast. Any
                        // other result shows nothing.
                        Observable.just(bitmap)
                            .observeOn(Schedulers.io())
                            .map {
                                //保存到相册
                                val fileName = UUID.randomUUID().toString()
                                FileUtils.saveBitmapToDCIM(it, fileName)
                            }.observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                if (it == true) {
                                    ToastUtils.show("保存成功")
                                }
                            }

                    }
                }
            }
        }
    }

    private fun initViewModel() {
        // Both observers ignore non-success states, and showLoadState is empty, so a failed load
        // leaves the lists blank with no message.
        mViewModel.sharePosters.observe(this, Observer {
            if (it.isSuccess()) {
                renderViewData(it.requireT())
            }
        })
        mViewModel.shares.observe(this, Observer {
            if (it.isSuccess()) {
                shareAdapter.setNewInstance(it.requireT())
            }
        })
    }

    /**
     * 渲染页面数据
     */
    private fun renderViewData(posterInfo: SharePosterInfo) {
        //显示list
        sharePosterAdapter.setNewInstance(posterInfo.posterList)
        currentCode = posterInfo.inviteCode
        //默认显示第一个
        if (applyModule == "Invite") {
            // Preselection is posted to the RecyclerView so it runs after the new list has been
            // laid out. Before that, getViewByPosition would find no holder. With an empty list,
            // both currentSelect and currentSelectView become null.
            rv_share_contents.post {
                currentSelect = sharePosterAdapter.getItemOrNull(0)
                currentSelectView = sharePosterAdapter.getViewByPosition(0, R.id.ct_container)
                sharePosterAdapter.notifyDataSetChanged()
            }
        } else if (applyModule == "CashChallenge" || applyModule == "Activity") {
            rv_share_contents.post {
                currentSelect = sharePosterAdapter.getItemOrNull(0)
                currentSelectView = sharePosterAdapter.getViewByPosition(0, R.id.fl_content)
                sharePosterAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 海报
     */
    private val sharePosterAdapter: BaseMultiItemQuickAdapter<SharePoster, BaseViewHolder> by lazy {
        // Registers layout 1 for invite posters and layout 2 for challenge and activity posters.
        // Each SharePoster's itemType picks the layout.
        object : BaseMultiItemQuickAdapter<SharePoster, BaseViewHolder>() {
            init {
                addItemType(1, R.layout.item_invite_share)
                addItemType(2, R.layout.item_cash_challenge_share)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val holder = super.onCreateViewHolder(parent, viewType)
                //item宽变化
                if (viewType == 1) {
                    // Widths come from the screen width and are set once per holder, so reused
                    // holders keep them. For example, on a 1080px screen at density 3, a type 1
                    // card is 1080 − 189 = 891px and a type 2 card is 1080 − 225 = 855px.
                    val ct_container = holder.getView<ConstraintLayout>(R.id.ct_container)
                    (ct_container.layoutParams as ConstraintLayout.LayoutParams).width =
                        (ScreenUtils.getScreenWidth() - dp2px(63))
                } else if (viewType == 2) {
                    //获取fl_content，并将其宽度设置为屏幕宽度减去75dp
                    val fl_content = holder.getView<FrameLayout>(R.id.fl_content)
                    (fl_content.layoutParams as ConstraintLayout.LayoutParams).width =
                        (ScreenUtils.getScreenWidth() - dp2px(75))
                }

                return holder
            }

            override fun convert(holder: BaseViewHolder, item: SharePoster) {
                when (holder.itemViewType) {
                    /*邀请码*/
                    1 -> {
                        //海报图
                        val sdv_share_pic = holder.getView<SimpleDraweeView>(R.id.sdv_share_pic)
                        //二维码
                        val sdv_qr_code = holder.getView<SimpleDraweeView>(R.id.sdv_qr_code)
                        sdv_share_pic.loadImage(
                            item.posterPic,
                            312f, 450f
                        )
                        // The QR image comes as a ready bitmap on the item. The invite code label
                        // is shown only when the code is non-empty, prefixed with its caption.
                        sdv_qr_code.setImageBitmap(item.qrBitmap)
                        if (item.inviteCode.isNotEmpty()) {
                            holder.setGone(R.id.tv_invite_code, false)
                                .setText(R.id.tv_invite_code, "邀请码${item.inviteCode}")
                        } else {
                            holder.setGone(R.id.tv_invite_code, true)
                        }
                        //右下角的选中状态标记
                        val iv_check = holder.getView<ImageView>(R.id.iv_check)
                        // The match is by posterId rather than by position, so a recycled holder
                        // still shows the right check state.
                        iv_check.isSelected = currentSelect?.posterId == item.posterId
                    }
                    /*挑战海报*/
                    2 -> {
                        //海报图
                        val sdv_share_pic = holder.getView<SimpleDraweeView>(R.id.sdv_share_pic)
                        sdv_share_pic.loadImage(item.posterPic, 300f, 465f)
                        //右下角的选中状态标记
                        val iv_check = holder.getView<ImageView>(R.id.iv_check)
                        iv_check.isSelected = currentSelect?.posterId == item.posterId
                        // The check mark is shown only when there is more than one poster to
                        // choose from.
                        if (data.size > 1) {
                            iv_check.show()
                        } else {
                            iv_check.hide()
                        }
                    }
                }
            }
        }
    }
    /**
     * 支持的分享类型
     */
    private val shareAdapter: BaseQuickAdapter<ShareType, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<ShareType, BaseViewHolder>(R.layout.item_share) {
            override fun convert(holder: BaseViewHolder, item: ShareType) {
                val sdv_pic = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
                // A remote icon is preferred. The local resource is used only when the url is
                // empty and res is not -1. If neither applies, the image is left unset.
                if (item.url.isNotEmpty()) {
                    sdv_pic.loadImage(
                        item.url,
                        45f, 45f
                    )
                } else if (item.res != -1) {
                    sdv_pic.loadImageLocal(item.res)
                }
                holder.setText(R.id.tv_title, item.title)
            }
        }
    }

    /**
     * 申请存储写入权限
     */
    private fun requestRWPermission(action: () -> Unit) {
        // Three outcomes: granted runs the action, a rationale-worthy denial only shows a toast,
        // and any other denial offers a route to the settings screen.
        PermissionUtils.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            when {
                it.granted -> {
                    logger("获取权限成功")
                    action()
                }
                it.shouldShowRequestPermissionRationale -> ToastUtils.show("权限无法获取")
                else -> {
                    logger("获取权限被永久拒绝")
                    // The message inserts the app's display name. The lambda given as the
                    // callback's second argument opens the permission settings page.
                    val content = "存储权限被禁用，请到设置中授予${getString(R.string.app_name)}存储权限"
                    MyAlertDialog(this).showAlertWithOKAndCancel(
                        content,
                        MyAlertDialog.MyDialogCallback(null, {
                            PhoneUtils.gotoPermissionSetting(this)
                        }),
                        "设置提醒", "去设置", "取消"
                    )
                }
            }
        }
    }

    /**
     * Left empty, so view-model load states produce no loading or error UI here.
     */
    override fun showLoadState(state: NetState) {

    }

    /**
     * Any result, whatever its request code, closes the panel. The data is passed to
     * weiBoShareResult only when it is non-null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //微博分享结果回调
        if (data != null) {
            wxService?.weiBoShareResult(data)
        }
        finish()
    }
}
