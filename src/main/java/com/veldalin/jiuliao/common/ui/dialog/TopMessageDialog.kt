/*
 * Displays a pushed message as a small window near the top of the screen, with avatar, title,
 * content, reply text and an optional icon from a TopPushCommonBean in the arguments. After
 * rendering, initViews starts a five-second auto-dismiss on lifecycleScope, routes root-view
 * touches through a gesture detector and registers the dialog with TopDialogManager, which
 * onDestroy undoes. A confirmed single tap opens the message's target and dismisses; an upward
 * scroll or fling dismisses once. configDialog pins the window to the top and keeps it from taking
 * focus or dimming the screen.
 */
package com.veldalin.jiuliao.common.ui.dialog

import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.message.TopPushCommonBean
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.TopDialogManager
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onTouch
import com.veldalin.jiuliao.common.suger.show
import kotlinx.android.synthetic.main.dialog_top_message.view.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 顶部下滑提示弹窗
 */
class TopMessageDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(msg: TopPushCommonBean): TopMessageDialog {
            val bundle = Bundle()
            bundle.putParcelable(IntentParamKey.MESSAGE.name, msg)
            return TopMessageDialog().also { it.arguments = bundle }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_top_message

    override fun initViews() {
        val view = requireView()
        val vmMsg = arguments?.getParcelable<TopPushCommonBean>(IntentParamKey.MESSAGE.name)
        // With no message there is nothing to show, so the dialog closes before any timer, gesture
        // handling or registration is set up.
        if (vmMsg == null) {
            dismiss()
            return
        }
        view.sdv_header.loadImage(vmMsg.pic, 50f, 50f)
        view.tv_title.text = vmMsg.title
        view.tv_content.text = vmMsg.content
        view.tv_reply.text = vmMsg.touchText

        when {
            // An empty icon hides the small tag; any other value shows it and loads the icon.
            vmMsg.icon.isEmpty() -> {
                view.sdv_small_tag.hide()
            }
            else -> {
                view.sdv_small_tag.show()
                view.sdv_small_tag.loadImage(vmMsg.icon)
            }
        }

        // delay takes milliseconds (5 * 1000 = 5 s), and lifecycleScope cancels the job if the
        // fragment is destroyed first.
        lifecycleScope.launch {
            delay(5 * 1000)
            dismiss()
        }
        val gestureCompat = GestureDetectorCompat(view.findViewById<ConstraintLayout>(R.id.rootView).context, object : GestureDetector.SimpleOnGestureListener() {
            // Set on the first close, so the many scroll and fling callbacks of one swipe call
            // dismiss only once.
            private var closeTag = false
            // Returning true for the down event makes the touch listener consume it, so the root
            // view keeps getting the move and up events the detector needs for scroll, fling and
            // tap.
            override fun onDown(e: MotionEvent) = true

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                logger.info("onSingleTapConfirmed=$e")
                // For "PrivateChat", touchValue must parse as a Long user id ("1024" gives 1024L);
                // otherwise the tap returns false and the dialog stays open. Every other type is
                // handed to AppHelper.openTouch.
                when (vmMsg.touchType) {
                    "PrivateChat" -> {
                        val uid = vmMsg.touchValue.toLongOrNull()
                        if (uid == null) return false
                        val bundle = Bundle()
                        bundle.putLong("TargetUserId", uid)
                        bundle.putString("NICKNAME", vmMsg.title)
                        bundle.putString("HeaderPic", vmMsg.pic)
                        ARouter.getInstance().build("/message/activity/PrivateConversationActivity").with(bundle).navigation()
                    }
                    else -> {
                        AppHelper.openTouch(vmMsg.touchType, vmMsg.touchValue)
                    }
                }
                dismiss()
                return super.onSingleTapConfirmed(e)
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                TopDialogManager.logger.info("distanceX=$distanceX  distanceY=$distanceY")
                // distanceY is the previous y minus the current y, so a value over 20 means the
                // finger moved more than 20 px upward since the last scroll event.
                if (distanceY > 20) {
                    closeAction()
                }
                return super.onScroll(e1, e2, distanceX, distanceY)
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                TopDialogManager.logger.info("velocityX=$velocityX  velocityY=$velocityY")
                // Any negative vertical velocity is an upward fling and closes the dialog,
                // whatever its speed.
                if (velocityY < 0) {
                    closeAction()
                }
                return super.onFling(e1, e2, velocityX, velocityY)
            }

            private fun closeAction() {
                if (!closeTag) {
                    closeTag = true
                    dismiss()
                }
            }

        })
        // Every touch on the root view goes through the detector, and its result decides whether
        // the event counts as handled.
        view.findViewById<ConstraintLayout>(R.id.rootView).onTouch { _, event -> gestureCompat.onTouchEvent(event) }
        TopDialogManager.addDialog(this)
    }

    override fun onDestroy() {
        // Pairs with addDialog in initViews.
        TopDialogManager.removeDialog(this)
        super.onDestroy()
    }

    override fun configDialog() {
        setDialogSize(gravity = Gravity.TOP, offsetY = 90)
        dialog?.window?.apply {
            // Assigning flags replaces the whole flag set with FLAG_NOT_FOCUSABLE, so the window
            // takes no key focus and touches outside it reach the window behind; clearFlags then
            // drops the dim.
            attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
