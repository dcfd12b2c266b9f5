/*
 * Shows a small draggable overlay window for an ongoing voice or video call and keeps it in step
 * with the shared call view model. onCreate sizes and places the window based on the call type.
 * Once overlay permission is granted, onStartCommand adds the window and subscribes to the model's
 * call state, call details and remote video, which fill the window with an avatar, a remote video
 * view or a notice. Dragging keeps the window inside screen margins, and a longer press snaps it
 * to the nearer side on release. A closed call state stops the service, and onDestroy removes the
 * window and clears the model's call change listener.
 */
package com.veldalin.jiuliao.common.service

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.agora.AgoraManager
import com.veldalin.jiuliao.common.bean.beans.NetCallBean
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils

import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas

class PhoneCallFloatingService : LifecycleService(), View.OnClickListener {

    private var windowManager: WindowManager? = null
    /**
     * A single params object is reused for adding, dragging and animating the window, so its x and
     * y always hold the window's current position.
     */
    private var layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
    private var display: View? = null
    private var mContainer: ViewGroup? = null                       //被通话的对方（展示对面图像）
    /**
     * These margins are lazy because dp2px needs this service as a context, which is not ready
     * while the property initializers run during construction.
     */
    private val mHorizontalMargin: Int by lazy { dp2px(context = this, dpValue = 15) }
    private val mTopMargin: Int by lazy { dp2px(context = this, dpValue = 45) }
    private val mBottomMargin: Int by lazy { dp2px(context = this, dpValue = 55) }
    private var sideAnimator: ValueAnimator? = null         //平移动画
    private var isClick = false
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Stays true until the window is actually added, so later start commands neither add a second
     * window nor redo the subscriptions.
     */
    private var show: Boolean = true
    private var sdvHead: SimpleDraweeView? = null
    private var ivVoiceFloat: ImageView? = null
    /**
     * A shared model, not owned by this service; its LiveData values drive everything the window
     * shows.
     */
    private val mVoiceChatViewModel = HuanViewModelManager.phoneCallViewModel

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        layoutParams.format = PixelFormat.RGBA_8888
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY   //Android 8.0以后用这个 Type, 不然报错
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE     //Android 8.0以前，要用这个
        }
        // START|TOP makes x and y offsets from the top-left corner, which the clamping and
        // snapping below depend on.
        layoutParams.gravity = Gravity.START or Gravity.TOP
        // NOT_TOUCH_MODAL lets touches outside the small window reach the app behind it, and
        // NOT_FOCUSABLE keeps key input away from the overlay.
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        if (mVoiceChatViewModel.mCallType == "Video") {
            layoutParams.width = dp2px(context = this, dpValue = 90)   //悬浮框 宽高支持动态设置
            layoutParams.height = dp2px(context = this, dpValue = 160) //悬浮框 宽高支持动态设置
        } else {
            layoutParams.width = dp2px(context = this, dpValue = 60)   //悬浮框 宽高支持动态设置
            layoutParams.height = dp2px(context = this, dpValue = 60)  //悬浮框 宽高支持动态设置
        }
        // Starts the window near the bottom-right corner. For example, with a 1080 px screen, a
        // 270 px window and a 45 px margin, x starts at 765.
        layoutParams.x = ScreenUtils.getScreenWidth() - layoutParams.width - mHorizontalMargin
        layoutParams.y = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusHeight() - layoutParams.height - dp2px(
            context = this,
            dpValue = 110
        )

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (show) {
            showFloatingWindow()
            // Existing observers are removed first, so that when permission was missing and this
            // block runs again, each LiveData still has only one observer from this service.
            mVoiceChatViewModel.currentVoiceState.removeObservers(this)
            mVoiceChatViewModel.netCallBeanData.removeObservers(this)
            mVoiceChatViewModel.remoteVideo.removeObservers(this)

            mVoiceChatViewModel.currentVoiceState.observe(this, Observer {
                logger("当前的电话状态=$it")
                it?.let { state -> showViewState(state) }
            })

            mVoiceChatViewModel.netCallBeanData.observe(this, Observer {
                it?.let { bean -> showViewBasic(bean) }
            })

            // Handles a remote user who does have video. The real-user flag defaults to false when
            // no target user is known, which shows the notice instead of video.
            mVoiceChatViewModel.remoteVideo.observe(this, Observer {
                it?.let {
                    val value = mVoiceChatViewModel.targetUserBean.value
                    val real = value?.realUser ?: false
                    setupRemoteVideo(it.uid, real)
                }
            })
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        // Super is still called so that LifecycleService records the bind in its lifecycle;
        // returning null means the service cannot be bound.
        super.onBind(intent)
        return null
    }

    /**
     * 显示悬浮球
     */
    private fun showFloatingWindow() {
        // Without overlay permission nothing is added, display and the view fields stay null, and
        // later view updates return early or do nothing.
        if (PermissionUtils.checkFloatPermission(this)) {
            display = LayoutInflater.from(this).inflate(R.layout.view_call_floating, null)
            windowManager?.addView(display, layoutParams)
            mContainer = display?.findViewById(R.id.cv_voice_service)
            sdvHead = display?.findViewById(R.id.sdv_head)
            ivVoiceFloat = display?.findViewById(R.id.iv_voice_float)
            //设置监听浮动窗口的触摸移动
            display?.setOnTouchListener(FloatingOnTouchListener())
            display?.setOnClickListener(this)
            show = false
        }
    }

    //通话界面需要显示的基础信息
    private fun showViewBasic(info: NetCallBean) {
        if (info.callType == "Voice") {
            val headPic = when {
                // Picks the other party's avatar: when this side placed the call it is the
                // receiver's picture, and when this side was called it is the caller's.
                mVoiceChatViewModel.mType == "CALLING" -> info.receiverInfo.headPic
                mVoiceChatViewModel.mType == "CALLED" -> info.callerInfo.headPic
                else -> ""
            }
            ivVoiceFloat?.show()
            sdvHead?.show()
            sdvHead?.loadImage(headPic, 60f, 60f)
        } else {
            ivVoiceFloat?.hide()
            sdvHead?.hide()
        }
    }

    /** 通话界面需要改变的状态 */
    private fun showViewState(state: String) {
        when (state) {
            "CALL_CALLING" -> {
            }
            "CALL_WAIT_ACCEPT" -> {
            }
            "CALL_ACCEPT" -> {
                // For a video call with an unverified or unknown user, no remote uid is needed, so
                // 0 is passed just to show the notice layout.
                if (mVoiceChatViewModel.mCallType == "Video") {
                    val bean = mVoiceChatViewModel.targetUserBean.value
                    if (bean?.realUser != true) {
                        setupRemoteVideo(0, false)
                    }
                }
            }
            "CALL_CLOSE" -> {
                // Stopping the service triggers onDestroy, which takes the window off the screen.
                stopSelf()
            }
        }
    }

    //添加对面画面信息
    private fun setupRemoteVideo(uid: Int, realUser: Boolean) {
        // Remote video or the notice can only be placed once the window has been added and its
        // container found.
        if (mContainer == null) {
            return
        }
        if (realUser) {
            val surfaceV = RtcEngine.CreateTextureView(baseContext.applicationContext)
            // -1 for width and height is MATCH_PARENT, so the video fills the container.
            mContainer?.addView(surfaceV, -1, -1)
            AgoraManager.mRtcEngine?.setupRemoteVideo(VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN, uid))
            // The uid is kept on the view as its tag, which ties the view to the remote stream it
            // renders.
            surfaceV.tag = uid
        } else {
            val view = LayoutInflater.from(this).inflate(R.layout.view_no_real_user, null)
            //修改标题01
            val titleView01 = view.findViewById<TextView>(R.id.tv_real_title_01)
            titleView01.text = "对方未实名认证无法显示画面"
            //移除内容02
            val titleView02 = view.findViewById<TextView>(R.id.tv_real_title_02)
            titleView02.hide()
            mContainer?.addView(view, -1, -1)
        }
    }


    override fun onClick(v: View?) {
        // Only clicks whose source has the container's id open the call screen; the bundle marks
        // that it was opened from the overlay.
        if (v?.id == R.id.cv_voice_service) {
            val bundle = Bundle()
            bundle.putString("From_Floating", "True")
            ARouter.getInstance().build("/AGORA/activity/PhoneCallActivity")
                .with(bundle)
                .navigation()
        }
    }

    /**
     * 悬浮球 移动到 左或右自动平移
     */
    private fun animationToSide() {
        val halfScreenWidth = ScreenUtils.getScreenWidth() / 2
        val endX: Int
        // When the window was never added or is already detached, updateViewLayout would have
        // nothing to update, so nothing is animated.
        if (display == null) {
            return
        } else if (!display!!.isAttachedToWindow) {
            return
        }
        // Compares the window's centre with the screen middle. For example, on a 1080 px screen
        // the middle is 540, so x 300 with width 180 gives a centre of 390, and the window snaps
        // to the left margin.
        endX = if (layoutParams.x + display!!.width / 2 > halfScreenWidth) {
            //平移到右边
            ScreenUtils.getScreenWidth() - mHorizontalMargin - layoutParams.width
        } else {
            //平移到左边
            0 + mHorizontalMargin
        }
        // A running snap is cancelled first so that two animators do not write x at the same time.
        if (sideAnimator != null) {
            sideAnimator?.cancel()
        }
        sideAnimator = ValueAnimator.ofInt(layoutParams.x, endX)
        sideAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                // Each frame writes the animated x back into the shared params. The window is
                // checked again on every frame because it may be removed while the 200 ms
                // animation runs.
                layoutParams.x = animation?.animatedValue as? Int ?: 0
                if (display == null) {
                    return
                } else if (!display!!.isAttachedToWindow) {
                    return
                }
                windowManager?.updateViewLayout(display, layoutParams)
            }

        })
        sideAnimator?.duration = 200
        sideAnimator?.start()
    }

    override fun onDestroy() {
        // Removes the window only if it was added; display stays null when permission was never
        // granted.
        if (display != null) {
            windowManager?.removeView(display)
        }
        //去除顶层监听
        mVoiceChatViewModel.mCallChangeListener = null
        super.onDestroy()
    }

    //使用内部类写法，方便对 x,y等赋值
    private inner class FloatingOnTouchListener : View.OnTouchListener {
        //按下手指的x、y轴位置
        private var x: Float = 0.0f
        private var y: Float = 0.0f

        /**
         * Returning isClick decides which events this listener consumes. DOWN is never consumed,
         * so the view still sees the press; MOVE is always consumed. On UP, a press of 100 ms or
         * less is passed on to the view's own handling, while a longer one snaps to a side and is
         * consumed.
         */
        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            if (view == null) {
                return false
            }
            //获取相对屏幕的坐标，即以屏幕左上角为原点
            val nowX = event.rawX
            val nowY = event.rawY
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    x = event.rawX
                    y = event.rawY
                    isClick = false
                    startTime = System.currentTimeMillis()
                }

                MotionEvent.ACTION_MOVE -> {
                    isClick = true
                    //更新浮动窗口位置参数
                    val moveX = nowX - x //相对于上次触摸时的偏移 x轴
                    val moveY = nowY - y //相对于上次触摸时的偏移 y轴
                    x = nowX
                    y = nowY
                    // For example, with a 1080 px screen, a 270 px window and a 45 px margin, x is
                    // clamped to the range 45 to 765.
                    var finalWindowX = (layoutParams.x + moveX).toInt()
                    //x轴的边界判定
                    val maxWidth = ScreenUtils.getScreenWidth() - mHorizontalMargin - layoutParams.width //x轴最大移动范围
                    val minWidth = mHorizontalMargin //x轴最小移动范围
                    if (finalWindowX < minWidth) { //已达最左边最小值
                        finalWindowX = minWidth
                    } else if (finalWindowX > maxWidth) {//已达最右边最大值
                        finalWindowX = maxWidth
                    }
                    layoutParams.x = finalWindowX

                    //y轴的边界判断
                    var finalWindowY = layoutParams.y + moveY.toInt()
                    // The lower bound uses the real screen height minus the status bar, the bottom
                    // margin and the window height, and the upper bound uses the top margin.
                    val maxHeight =
                        ScreenUtils.getRealScreenHeight() - ScreenUtils.getStatusHeight() - mBottomMargin - layoutParams.height //y轴最大移动范围
                    val minHeight = mTopMargin
                    if (finalWindowY < minHeight) {  //已达最上边最小值
                        finalWindowY = minHeight
                    } else if (finalWindowY > maxHeight) {//已达最下边最大值
                        finalWindowY = maxHeight
                    }
                    layoutParams.y = finalWindowY
                    windowManager?.updateViewLayout(view, layoutParams)
                }

                MotionEvent.ACTION_UP -> {
                    endTime = System.currentTimeMillis()
                    //判断点击事件的时间间隔
                    isClick = (endTime - startTime) > 100
                    if (isClick) {
                        animationToSide()
                    }
                }
            }
            return isClick
        }
    }
}
