/*
 * Turns incoming chat messages and call events into top-of-screen banners and call prompts,
 * choosing an in-app dialog fragment when the app is in the foreground and a system overlay window
 * added through WindowManager when it is not. showMessageDialog filters a message through a fixed
 * chain of checks and then either diverts call invites to showCallMatchDialog or builds a
 * TopPushCommonBean for showCommonTopDialog. The object keeps shared state: the inChat and
 * remindShow flags, which suppress ordinary banners, and mMsgDialogs, a registry filled through
 * addDialog and removeDialog and trimmed before each new foreground banner. Overlay views have no
 * owner other than the WindowManager, so each one removes itself on click, on a timer or on a
 * call-state callback.
 */
package com.veldalin.jiuliao.common.manager

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.dialog.CustomDialogFragment
import com.veldalin.jiuliao.common.bean.beans.CallCloseBean
import com.veldalin.jiuliao.common.bean.beans.ChatInviteBean
import com.veldalin.jiuliao.common.bean.beans.FateMatchBean
import com.veldalin.jiuliao.common.bean.beans.NetCallBean
import com.veldalin.jiuliao.common.bean.beans.NetCallMatchInviteBean
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.bean.message.TopPushCommonBean
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.interfaces.CallChangeListener
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.onTouch
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.dialog.CallDialog
import com.veldalin.jiuliao.common.ui.dialog.TopMessageDialog
import com.veldalin.jiuliao.common.utils.MessageFormatUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.ULog
import com.veldalin.jiuliao.common.utils.device.VibratorUtil
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.common.viewmodel.AnonymousVoiceViewModel
import com.veldalin.jiuliao.common.viewmodel.PhoneCallViewModel
import com.tencent.mmkv.MMKV
import io.rong.imlib.model.Message
import kotlin.properties.Delegates

/**
 * 描述：管理顶部弹窗
 */
object TopDialogManager {

    /**
     * Single logger for the whole singleton, used for call-state and swipe tracing.
     */
    val logger = ULog.getLogger("TopDialogManager")
    //是否在聊天
    var inChat: Boolean by Delegates.observable(false) { _, _, _ ->

    }
    //是否有提醒弹窗
    var remindShow = false
    /**
     * Changes only through addDialog and removeDialog, so checkShouldCloseDialog sees exactly what
     * callers register here, in insertion order.
     */
    private val mMsgDialogs = mutableListOf<TopMessageDialog>()

    /**
     * The order of checks matters. Outgoing messages and active calls stop everything, and call
     * invites are handled before the inChat and remindShow check. So an invite still shows while
     * the user is in a chat or a reminder is up, but never during a call.
     */
    fun showMessageDialog(msg: ChatParseMessage) {
        // Messages this user sent never produce a banner.
        if (msg.messageDirection == Message.MessageDirection.SEND) {
            return
        }
        val userInfo = msg.userInfo
        //如果是通话接通状态
        if (PhoneCallViewModel.isCallOnline() || AnonymousVoiceViewModel.isAnonymousOnline()) {
            // This covers both a normal call and an anonymous voice session.
            logger.info("当前正在通话中 不执行弹窗")
            return
        }
        //直接发起通话提醒
        if (msg.msgType == "MessageInvite") {
            // The cast requires MessageInvite content to be a ChatInviteBean; any other content
            // type would throw ClassCastException.
            val contentData = msg.content as ChatInviteBean
            if (contentData.inviteType == "VideoCall" || contentData.inviteType == "VoiceCall") {
                val type = if (contentData.inviteType.isNotEmpty()) {
                    contentData.inviteType
                } else {
                    contentData.touchType
                }
                // Maps the invite type to the callType that showCallMatchDialog compares against
                // "Video". For example, "VideoCall" becomes "Video" and gets the video label and
                // animation, while "VoiceCall" becomes "Voice" and falls into its else branch.
                val callTitle = when (type) {
                    "VoiceCall" -> {
                        "Voice"
                    }
                    "VideoCall" -> {
                        "Video"
                    }
                    else -> {
                        null
                    }
                }
                if (callTitle != null) {
                    val bean = msg.content as ChatInviteBean
                    showCallMatchDialog(
                            NetCallMatchInviteBean(
                                    callTitle,
                                    bean.content,
                                    userInfo.headPic,
                                    userInfo.userId,
                                    userInfo.nickname
                            ), "Invite"
                    )
                }
                // Every video or voice invite ends here, so it never falls through to the plain
                // text banner. Other invite types continue and appear as an ordinary banner with
                // the invite placeholder.
                return
            }
        }

        //不在当前页面提醒弹窗
        if (inChat || remindShow) {
            // While a chat screen is open or a reminder dialog has set remindShow, ordinary
            // message banners are dropped rather than queued.
            return
        }

        // targetId is the conversation id. The listed notice sender ids, and any message flagged
        // simulate, never produce a banner.
        val targetId = msg.targetId
        //屏蔽系统通知
        if (targetId == "friendNoticeSender"
                || targetId == "praiseNoticeSender"
                || targetId == "commentNoticeSender"
                || msg.simulate) {
            return
        }

        // The in-app notification switch is read from the default MMKV instance and counts as
        // enabled when the key has never been written.
        val enable = MMKV.defaultMMKV().decodeBool("INNER_NOTIFY_MESSAGE", true)
        if (!enable) {
            return
        }

        //判断是否超时 超过两分钟 不展示
        if (System.currentTimeMillis() - msg.sentTime > 2 * 60 * 1000) {
            // The check compares milliseconds. A message sent 150000 ms ago exceeds 120000 and is
            // dropped, while one sent 119000 ms ago still shows.
            return
        }

        //组装顶部弹窗数据
        val commonBean: TopPushCommonBean
        // System notices carry string content parsed by MessageFormatUtils. A null parse result or
        // a missing context ends the call silently.
        if (targetId == "systemNoticeSender") {
            val tip = MessageFormatUtils.formatSysMsgContent(msg.content as String) ?: return
            val tipContext = tip.context ?: return
            // An empty touchType falls back to "SystemNotice", which the click handler in
            // showCommonTopDialog passes on to AppHelper.openTouch.
            commonBean = TopPushCommonBean(
                    pic = tipContext.pic,
                    icon = tipContext.icon,
                    title = tipContext.subTitle,
                    content = tipContext.body,
                    touchType = if (tipContext.touchType.isNotEmpty()) tipContext.touchType else "SystemNotice",
                    touchValue = tipContext.touchValue,
                    touchText = "查看"
            )
        } else {
            // Senders in GlobalDataPool.blockList get no banner; this check applies only to
            // non-system conversations.
            if (GlobalDataPool.blockList.contains(targetId)) {
                //是否接收该用户的信
                return
            }
            // Only Text messages show their real body. Known non-text types map to fixed
            // placeholder labels, and unknown types get a generic new-message line.
            val content = when (msg.msgType) {
                "Text" -> {
                    // This cast requires Text content to be a String.
                    msg.content as String
                }
                "Pic" -> "[图片]"
                "Audio" -> "[语音]"
                "Gift" -> "[赠送礼物]"
                "MessageInvite" -> "[邀请]"
                "Expression_Animation", "Expression_Privilege"-> "[表情]"
                "PostShare" -> "分享给你一条信息"
                "sendRoom" -> "[传送门]"
                else -> "你收到一条新消息"
            }
            val nikename = msg.userInfo.nickname
            val pic = msg.userInfo.headPic
            // touchValue stores the sender's userId as text; the click handler parses it back to a
            // Long before opening the private conversation.
            commonBean = TopPushCommonBean(
                    pic = pic,
                    title = nikename,
                    content = content,
                    touchType = "PrivateChat",
                    touchValue = userInfo.userId.toString(),
                    touchText = "回复"
            )

        }
        // This is the single hand-off point, so both message kinds go through the same foreground
        // and background display logic.
        showCommonTopDialog(commonBean)
    }

    /**
     *
     * 直接二级弹窗
     *
     */
    fun showCommonTopDialog(bean: TopPushCommonBean) {
        //如果当前是后台弹窗 压入系统悬停窗口
        if (CommonInit.getInstance().isAppOnForeground()) {
            // Foreground path: a TopMessageDialog is attached to the current activity. When that
            // activity is not an AppCompatActivity, the banner is dropped.
            val activity = CommonInit.getInstance().currentActivity
            val dialogExt = TopMessageDialog.newInstance(bean)
            if (activity is AppCompatActivity) {
                // Trimming runs before the new dialog is shown, so the registry still holds only
                // the earlier banners.
                checkShouldCloseDialog()
                dialogExt.show(activity.supportFragmentManager, dialogExt.javaClass.name)
            }
        } else {
            // Background path, gated by a separate switch (also true by default) and then by
            // overlay permission. Without that permission nothing is shown at all.
            val enable = MMKV.defaultMMKV().decodeBool("OUTER_NOTIFY_MESSAGE", true)
            if (!enable) {
                return
            }
            if (PermissionUtils.checkFloatPermission(CommonInit.getInstance().getContext())) {
                // The as? casts yield null instead of throwing, and a null manager or inflater
                // skips the banner.
                val wm = CommonInit.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                if (wm != null) {
                    val infoView =
                            CommonInit.getInstance().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
                    if (infoView != null) {
                        // The view is inflated without a parent because it is added directly to
                        // the WindowManager, not to an activity's view hierarchy.
                        val view = infoView.inflate(R.layout.dialog_top_message, null)
                        //刷新界面
                        view.findViewById<SimpleDraweeView>(R.id.sdv_header).loadImage(bean.pic, 50f, 50f)
                        // The small tag image is shown only when an icon URL is present.
                        if (bean.icon.isEmpty()) {
                            view.findViewById<SimpleDraweeView>(R.id.sdv_small_tag).hide()
                        } else {
                            view.findViewById<SimpleDraweeView>(R.id.sdv_small_tag).show()
                            view.findViewById<SimpleDraweeView>(R.id.sdv_small_tag).loadImage(bean.icon)
                        }
                        view.findViewById<TextView>(R.id.tv_title).text = bean.title
                        view.findViewById<TextView>(R.id.tv_content).text = bean.content

                        view.findViewById<TextView>(R.id.tv_reply).text = bean.touchText
                        view.findViewById<TextView>(R.id.tv_reply).show()
                        // The click navigates first and removes the overlay afterwards. Both this
                        // handler and the timer below can remove the view, so each checks
                        // isAttachedToWindow to avoid a second removeView.
                        view.onClickNew {
                            when (bean.touchType) {
                                "PrivateChat" -> {
                                    // A non-numeric touchValue aborts the whole click, so no
                                    // navigation happens and the overlay stays until the timer
                                    // removes it.
                                    val touchValue = bean.touchValue.toLongOrNull() ?: return@onClickNew
                                    val bundle = Bundle()
                                    bundle.putLong("TargetUserId", touchValue)
                                    bundle.putString("NICKNAME", bean.title) // 对方昵称
                                    bundle.putString("HeaderPic", bean.pic) // 对方头像
                                    bundle.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name,true)
                                    ARouter.getInstance().build("/message/activity/PrivateConversationActivity")
                                            .with(bundle)
                                            .navigation()
                                }
                                else -> {
                                    AppHelper.openTouch(bean.touchType, bean.touchValue)
                                }
                            }
                            if (view.isAttachedToWindow) {
                                wm.removeView(view)
                            }
                        }
                        val params = WindowManager.LayoutParams()
                        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; older
                        // releases use TYPE_SYSTEM_ALERT.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        } else {
                            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                        }
                        // 窗口不获取焦点
                        params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                        // The flags above keep the banner from taking key focus, so the app
                        // underneath keeps input. The banner is pinned to the top of the screen.
                        params.gravity = Gravity.TOP
                        // 设置悬浮窗口长宽数据
                        params.format = PixelFormat.RGBA_8888
                        params.width = WindowManager.LayoutParams.MATCH_PARENT
                        // The banner is full width with a fixed height of 90dp converted to
                        // pixels.
                        params.height = dp2px(90)
                        params.dimAmount = 0f
                        params.windowAnimations = R.style.dialog_top_top_style

                        // Each background banner gets its own overlay window; nothing here limits
                        // how many are stacked.
                        wm.addView(view, params)
                        //定时取消
                        view.postDelayed({
                            // Removal after 5000 ms, unless a click has already removed the view.
                            if (view.isAttachedToWindow) {
                                wm.removeView(view)
                            }
                        }, 5000)
                    }
                }
            }
        }
    }


    /**
     * Shows two avatars in a top dialog fragment that dismisses itself after 5000 ms, gated by its
     * own MMKV switch that defaults to true.
     */
    private fun showHeartbeat(headPic1: String,
                              headPic2: String) {
        val activity = CommonInit.getInstance().currentActivity
        val enable = MMKV.defaultMMKV().decodeBool("INNER_NOTIFY_HEART", true)
        if (!enable) {
            return
        }
        val dialogExt = CustomDialogFragment.newInstance(CustomDialogFragment.FDBuilder(layoutId = {
            R.layout.dialog_top_heart
        }, onStart = {
            it.setDialogSize(48, height = 148)
            //设置窗体不获取焦点
            it.dialog?.window?.run {
                // The assignment replaces the whole flags value with FLAG_NOT_FOCUSABLE, and the
                // dim flag is cleared, so the screen behind stays undimmed and keeps key input.
                attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }, initViews = { dialogFragment, rootView ->
            rootView.findViewById<SimpleDraweeView>(R.id.sdv_header_01).loadImage(headPic1, 50f, 50f)
            rootView.findViewById<SimpleDraweeView>(R.id.sdv_header_02).loadImage(headPic2, 50f, 50f)
            rootView.onClickNew {

            }
            rootView.postDelayed(Runnable {
                // The timer closes the dialog even if the user never touches it.
                dialogFragment.dismiss()
            }, 5000)
        }))
        // The dialog is shown only when the current activity is an AppCompatActivity; otherwise it
        // is discarded.
        if (activity is AppCompatActivity) {
            dialogExt.show(activity.supportFragmentManager, dialogExt.javaClass.name)
        }
    }

    /**
     * 显示呼叫弹窗
     */
    fun showCallDialog(call: NetCallBean) {
        //如果当前是后台弹窗 压入系统悬停窗口
        if (CommonInit.getInstance().isAppOnForeground()) {
            // Foreground: the CallDialog goes through GlobalDialogManager together with a list
            // naming the phone call activity; how that list is used is decided there.
            val dialogExt = CallDialog.newInstance(call)
            GlobalDialogManager.showDialog(dialogExt, mutableListOf("com.veldalin.jiuliao.core.ui.call.phone.PhoneCallActivity"))
        } else {
            // Background: an overlay is tried, with its own fallback.
            showCallDialogOuter(call)
        }
    }

    /**
     * 通话结束的提醒
     */
    fun showCallCloseTip(tip: CallCloseBean) {
        ToastUtils.show(R.string.call_close_tip)
    }

    /**
     * Incoming-call overlay for when the app is in the background. Without float permission it
     * falls back to the same in-app CallDialog used in the foreground.
     */
    private fun showCallDialogOuter(info: NetCallBean) {
        if (PermissionUtils.checkFloatPermission(CommonInit.getInstance().getContext())) {
            // The shared view model lets the overlay react to call-state changes and send the
            // refusal.
            val phoneCallViewModel = HuanViewModelManager.phoneCallViewModel
            val wm = CommonInit.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                    ?: return

            val infoView =
                    CommonInit.getInstance().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
                            ?: return
            val view = infoView.inflate(R.layout.dialog_call, null)
            // Assigning the listener replaces any earlier one. On "CALL_CLOSE" it unregisters
            // itself and removes the overlay, so the prompt disappears when the caller hangs up.
            // Other states are ignored.
            phoneCallViewModel.mCallChangeListener = object : CallChangeListener {
                override fun voiceChange(state: String, voiceTime: Long?) {
                    when (state) {
                        "CALL_CLOSE" -> {
                            phoneCallViewModel.mCallChangeListener = null
                            if (view.isAttachedToWindow) {
                                wm.removeView(view)
                            }
                        }
                    }
                }
            }
            //刷新界面
            view.findViewById<SimpleDraweeView>(R.id.sdv_call_header).loadImage(info.callerInfo.headPic, 120f, 120f)
            view.findViewById<TextView>(R.id.tv_call_nickname).text = info.callerInfo.nickname
            // Only "Video" selects the video text and animation; any other callType is shown as a
            // voice call.
            val isVideoCall = info.callType == "Video"
            if (isVideoCall) {
                view.findViewById<TextView>(R.id.tv_call_tips).text = "正在邀请你视频通话..."
                val videoAni = view.findViewById<LottieAnimationView>(R.id.lottie_call_action_ani)
                videoAni.setAnimation("json/ani_call_video_big.json")
                // With beans above zero, a per-minute price line is shown; for example, beans = 20
                // yields a line quoting 20 coins per minute. Otherwise the discount name is shown
                // when present, and the line is hidden when it is empty.
                if (info.beans > 0) {
                    view.findViewById<TextView>(R.id.tv_price_tips).text = "视频聊天${info.beans}金币/分钟"
                    view.findViewById<TextView>(R.id.tv_price_tips).show()
                } else {
                    if (info.discountName.isNotEmpty()) {
                        view.findViewById<TextView>(R.id.tv_price_tips).text = "(对方正在使用${info.discountName})"
                        view.findViewById<TextView>(R.id.tv_price_tips).show()
                    } else {
                        view.findViewById<TextView>(R.id.tv_price_tips).hide()
                    }
                }
            } else {
                view.findViewById<TextView>(R.id.tv_call_tips).text = "正在邀请你语音通话..."
                val videoAni = view.findViewById<LottieAnimationView>(R.id.lottie_call_action_ani)
                videoAni.setAnimation("json/ani_call_voice_big.json")
                if (info.beans > 0) {
                    view.findViewById<TextView>(R.id.tv_price_tips).text = "语音聊天${info.beans}金币/分钟"
                    view.findViewById<TextView>(R.id.tv_price_tips).show()
                } else {
                    if (info.discountName.isNotEmpty()) {
                        view.findViewById<TextView>(R.id.tv_price_tips).text = "(对方正在使用${info.discountName})"
                        view.findViewById<TextView>(R.id.tv_price_tips).show()
                    } else {
                        view.findViewById<TextView>(R.id.tv_price_tips).hide()
                    }
                }
            }
            // Decline tells the view model to refuse the call and asks GlobalDialogManager to
            // close its dialog.
            view.findViewById<LinearLayout>(R.id.ll_close).onClickNew {
                phoneCallViewModel.refuseVoice()
                GlobalDialogManager.closeDialog()
            }
            view.findViewById<LinearLayout>(R.id.ll_receive).onClickNew {
                // Accept works only while the view model's mType is "CALLED". In any other state
                // the tap does nothing and the overlay stays.
                if (phoneCallViewModel.mType == "CALLED") {
                    val bundle = Bundle()
                    bundle.putString("TYPE", "CALLED")
                    bundle.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name,true)
                    ARouter.getInstance().build("/AGORA/activity/PhoneCallActivity")
                            .with(bundle)
                            .navigation()
                    if (view.isAttachedToWindow) {
                        wm.removeView(view)
                    }
                }
            }
            // The close icon reuses the decline handler through performClick, so both controls
            // behave the same.
            view.findViewById<ImageView>(R.id.ivClose).onClickNew {
                view.findViewById<LinearLayout>(R.id.ll_close).performClick()
            }
            val params = WindowManager.LayoutParams()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            // 窗口不获取焦点
            params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            // The overlay is centred and takes the screen width minus 40dp.
            params.gravity = Gravity.CENTER
            // 设置悬浮窗口长宽数据
            params.format = PixelFormat.RGBA_8888
            params.windowAnimations = R.style.dialog_center_open_ani
            // For example, a 1080 px wide screen at density 3 gives 1080 - 120 = 960 px.
            params.width = ScreenUtils.getScreenWidth() - dp2px(40)
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // There is no timeout here; the overlay leaves only on accept or on the CALL_CLOSE
            // callback.
            wm.addView(view, params)
        } else {
            // Without overlay permission, the in-app dialog is used even though the app is in the
            // background.
            val dialogExt = CallDialog.newInstance(info)
            GlobalDialogManager.showDialog(dialogExt, mutableListOf("com.veldalin.jiuliao.core.ui.call.phone.PhoneCallActivity"))
        }
    }

    /**
     * 显示呼叫配对弹窗
     */
    fun showCallMatchDialog(call: NetCallMatchInviteBean, callSourceType: String) {
        // Vibrates for 200 ms unless the Msg_Vibrate preference has been set to false.
        val shouldVibrate = SPUtils.getBoolean("Msg_Vibrate", true)
        if (shouldVibrate) {
            VibratorUtil.vibrate(200, CommonInit.getInstance().getContext())
        }
        val dialogExt = CustomDialogFragment.newInstance(CustomDialogFragment.FDBuilder(layoutId = {
            R.layout.dialog_top_video_match
        }, onStart = {
            it.setDialogSize(48, height = 90)
            //设置窗体不获取焦点
            it.dialog?.window?.run {
                // Same window setup as the other top dialogs: the flags are replaced with
                // FLAG_NOT_FOCUSABLE and the dim is removed.
                attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }, initViews = { dialogFragment, rootView ->
            //显示业务逻辑
            rootView.findViewById<SimpleDraweeView>(R.id.sdv_header).loadImage(call.friendHeadPic, 60f, 60f)
            rootView.findViewById<TextView>(R.id.tv_nickname).text = call.friendNickname
            rootView.findViewById<TextView>(R.id.tv_content).text = call.content
            val videoAni = rootView.findViewById<LottieAnimationView>(R.id.lottie_call_match_action_ani)
            if (call.callType == "Video") {
                // Only "Video" gets the video label and animation; any other callType uses the
                // voice versions.
                rootView.findViewById<TextView>(R.id.tv_action_call).text = "发起视频"
                videoAni.setAnimation("json/ani_call_video_mid.json")
            } else {
                rootView.findViewById<TextView>(R.id.tv_action_call).text = "发起语音"
                videoAni.setAnimation("json/ani_call_voice_mid.json")
            }
            //标识免费
            if (call.freeTime) {
                // A free tag marks invites that carry freeTime.
                rootView.findViewById<ImageView>(R.id.iv_free_tag).show()
            } else {
                rootView.findViewById<ImageView>(R.id.iv_free_tag).hide()
            }
            val gestureDetector = GestureDetectorCompat(rootView.context, object : GestureDetector.SimpleOnGestureListener() {
                // closeTag makes closeAction run at most once, since one swipe delivers many
                // onScroll calls and may end in an onFling as well.
                private var closeTag = false
                // A confirmed single tap starts an outgoing call as the caller, forwarding the
                // source type and invite id, and then closes the banner.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    //点击发起通话
                    val bundle = Bundle()
                    bundle.putString("TYPE", "CALLING")
                    bundle.putString("call_type", call.callType)
                    bundle.putString("call_source_type", callSourceType)
                    bundle.putLong("UserId", call.friendId)
                    bundle.putString("call_invite_id", call.inviteId)
                    ARouter.getInstance().build("/AGORA/activity/PhoneCallActivity")
                            .with(bundle)
                            .navigation()
                    dialogFragment.dismiss()
                    return super.onSingleTapConfirmed(e)
                }

                private fun closeAction() {
                    if (!closeTag) {
                        closeTag = true
                        // A rejection is sent to the server side only when there is an invite id;
                        // either way the banner closes.
                        if (call.inviteId.isNotEmpty()) {
                            HuanViewModelManager.phoneCallViewModel.rejectMatch(call.inviteId, call.friendId)
                        }
                        dialogFragment.dismiss()
                    }
                }

                // distanceY is the previous Y minus the current Y, so a positive value means the
                // finger moved up. For example, moving from y = 300 to y = 285 gives 15, which
                // exceeds 10 and closes the banner.
                override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                    logger.info("distanceX=$distanceX  distanceY=$distanceY")
                    if (distanceY > 10) {
                        closeAction()
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }

                override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                    logger.info("velocityX=$velocityX  velocityY=$velocityY")
                    // A negative velocityY is an upward fling, which also closes the banner.
                    if (velocityY < 0) {
                        closeAction()
                    }
                    return super.onFling(e1, e2, velocityX, velocityY)
                }

                // Returning true claims the down event. The touch listener returns the detector's
                // result, so without this the view would not receive the rest of the gesture.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }
            })
            rootView.onTouch { v, event ->
                gestureDetector.onTouchEvent(event)
            }
            rootView.postDelayed(Runnable {
                // The banner closes itself after 10000 ms if nothing else has closed it.
                dialogFragment.dismiss()
            }, 10000)
        }))
        // The banner is shown only on an AppCompatActivity; otherwise it is built and discarded.
        val activity = CommonInit.getInstance().currentActivity
        if (activity is AppCompatActivity) {
            dialogExt.show(activity.supportFragmentManager, dialogExt.javaClass.name)
        }
    }

    /**
     * 显示匿名语音匹配弹窗
     */
    fun showAnonymousVoiceDialog(inviteUserId: Long, pushContent: String) {
        // Top prompt for an anonymous voice invite. It is routed through GlobalDialogManager, and
        // remindShow is set while it is up.
        val dialogExt = CustomDialogFragment.newInstance(CustomDialogFragment.FDBuilder(layoutId = {
            R.layout.dialog_top_anoymous_voice
        }, onStart = {
            it.setDialogSize(48, height = 98)
            //设置窗体不获取焦点
            it.dialog?.window?.run {
                attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // remindShow is set only when the dialog has a window and is reset in
                // onClose. While it is true, showMessageDialog shows no message banners.
                remindShow = true
            }
        }, initViews = { dialogFragment, rootView ->
            rootView.findViewById<TextView>(R.id.tv_content_01).text = pushContent
            rootView.onClickNew {
                // Tapping opens the anonymous voice screen as the called party, with the inviter's
                // id.
                val bundle = Bundle()
                bundle.putString("TYPE", "CALLED")
                bundle.putLong("inviteUserId", inviteUserId)
                ARouter.getInstance().build("/AGORA/activity/AnonymousVoiceActivity")
                        .with(bundle)
                        .navigation()
                //关闭弹窗
                GlobalDialogManager.closeDialog()
            }
            HuanViewModelManager.mAnonymousVoiceViewModel.voiceEndFlag.observe(dialogFragment.viewLifecycleOwner, Observer {
                // The observer is bound to the dialog's view lifecycle, so it stops with the view.
                // Only a true value closes the dialog; null and false are ignored.
                if (it != null && it) {
                    logger.info("关闭电话")
                    GlobalDialogManager.closeDialog()
                }
            })
        }, onClose = {
            remindShow = false
        }))
        // The list passed along names the anonymous voice activity; GlobalDialogManager decides
        // how to use it.
        GlobalDialogManager.showDialog(dialogExt, mutableListOf("com.veldalin.jiuliao.agora.activity.AnonymousVoiceActivity"))
    }

    /**
     * Adds a banner to the registry that checkShouldCloseDialog trims.
     */
    fun addDialog(dialogFragment: TopMessageDialog) {
        mMsgDialogs.add(dialogFragment)
    }

    /**
     * Takes a banner out of the registry; a dialog that was never added leaves the list unchanged.
     */
    fun removeDialog(dialogFragment: TopMessageDialog) {
        mMsgDialogs.remove(dialogFragment)
    }

    fun showRedPacketDialog(info: FateMatchBean){

    }

    /**
     * Once more than 11 banners are registered, the five at the front of the list are dismissed.
     * For example, with 12 entries, indices 0 through 4 are closed and the new banner is then
     * shown.
     */
    private fun checkShouldCloseDialog() {
        logger.info("mMsgDialogs=${mMsgDialogs.size}")
        if(mMsgDialogs.size > 11){
            //关闭前五个
            mMsgDialogs.forEachIndexed { index, lastDialog ->
                if(index < 5){
                    lastDialog.dismiss()
                }
            }
        }
    }
}
