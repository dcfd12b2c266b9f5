/*
 * Debug screen that wires each button to its own handler object, shows the button labels joined
 * into one line, and hosts a falling-icon animation that AnimationClick triggers. Handlers that
 * need the activity receive it as a constructor argument.
 */
package com.veldalin.jiuliao.ui.test

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ScreenUtils

/**
 * 测试页（路由 /app/activity/TestActivity）：每个按钮交给 ui/test 里对应的处理
 */
class TestActivity : BaseActivity() {

    /**
     * Built through ViewModelLazy with a store and a factory that both take this activity; the
     * instance is created on first access, in initViews.
     */
    private val viewModel: TestViewModel by ViewModelLazy(TestViewModel::class, TestActivityViewModelStore(this), TestActivityDefaultFactory(this))

    override fun getLayoutId(): Int = R.layout.activity_test

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        viewModel.userInfo.observe(this, UserInfoObserver)
        viewModel.userLevelInfo.observe(this, UserLevelInfoObserver)
        viewModel.loadState.observe(this, LoadStateObserver)
        // Every id here must exist in activity_test, because the loop below and the label list
        // both look each one up and use it without a null check.
        val clicks = listOf(
            R.id.tv_check_unread to CheckUnreadClick,
            R.id.tv_clear_app_start to ClearAppStartClick,
            R.id.tv_crash_report to CrashReportClick,
            R.id.tv_device_id to DeviceIdClick,
            R.id.tv_fate_result_share to FateResultShareClick,
            R.id.tv_invite_share to InviteShareClick,
            R.id.tv_clear_session to LogoutClick(this),
            R.id.tv_phone_bind to PhoneBindClick,
            R.id.tv_phone_finish to PhoneFinishClick,
            R.id.tv_publish_state to PublishStateClick,
            R.id.tv_real_center to RealCenterClick,
            R.id.tv_real_head to RealHeadClick,
            R.id.tv_report to ReportClick,
            R.id.tv_toast to ToastDemoClick,
            R.id.tv_launch_order to LaunchOrderClick(this),
            R.id.tv_top_dialog to TopDialogClick,
            R.id.tv_gold_expend to GoldExpendClick,
            R.id.tv_guide_to_top to GuideToTopClick,
            R.id.tv_animation to AnimationClick(this),
            R.id.tv_empty_1 to Empty1Click,
            R.id.tv_empty_2 to Empty2Click,
            R.id.tv_app_check to AppCheckClick,
            R.id.tv_reward_ad to RewardAdClick(this),
            R.id.tv_open_vip to OpenVipClick,
            R.id.tv_ornament to OrnamentClick
        )
        // Each handler is a (View) -> Unit function, so it is passed straight to onClickNew.
        clicks.forEach { (id, click) -> findViewById<View>(id).onClickNew(click) }
        // 按钮名称按字符顺序列出
        findViewById<TextView>(R.id.tv_entries).text = clicks.map { findViewById<TextView>(it.first).text.toString() }
            .sortedWith(StringOrderComparator).joinToString("、")
    }

    /**
     * 一只小图标从屏幕上方随机位置弹跳落下，落地后移除
     */
    fun startAnimation() {
        val container = window.decorView.findViewById<FrameLayout>(android.R.id.content)
        val view = ImageView(this)
        view.setImageResource(R.mipmap.icon_meet_meet)
        container.addView(view, FrameLayout.LayoutParams(dp2px(40), dp2px(40)))
        // x falls between 10% and 90% of the screen width. On a 1080-pixel screen a random value
        // of 0.5 gives 1080 × (0.1 + 0.4) = 540.
        view.x = (ScreenUtils.getScreenWidth().toDouble() * (0.1 + Math.random() * 0.8)).toFloat()
        // The new view has had no layout pass yet, so view.bottom is 0 and the icon travels the
        // full screen height.
        val animator = ObjectAnimator.ofFloat(view, "translationY", 0F, (ScreenUtils.getScreenHeight() - view.bottom).toFloat())
        // The duration runs from 2500 to 3500 ms; a random value of 0.3 gives 2500 + 300 = 2800
        // ms.
        animator.duration = 2500 + (1000 * Math.random()).toLong()
        animator.interpolator = BounceInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                // Each run adds a new view, so removing it here stops repeated runs from piling up
                // icons. A cancelled animator also reaches onAnimationEnd, so a cancelled icon is
                // removed as well.
                container.removeView(view)
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        animator.start()
    }
}
