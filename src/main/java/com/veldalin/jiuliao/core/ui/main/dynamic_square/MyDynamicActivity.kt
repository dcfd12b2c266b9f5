/*
 * Shows the current user's dynamic list with a floating publish button that slides aside during
 * scrolling. A PADynamicTabFragment built with the session user id fills the container. An
 * activity-scoped ScrollStateViewModel drives the button: state 1 slides it 90dp right, and state
 * 0 schedules leftRunnable to slide it back after 1200 ms.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.reportClick
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.publish.PublishStateActivity
import com.veldalin.jiuliao.core.viewmodel.ScrollStateViewModel
import com.rd.utils.DensityUtils
import org.jetbrains.anko.startActivity

class MyDynamicActivity : BaseActivity() {

    private val mScrollStateViewModel by viewModels<ScrollStateViewModel>()

    /**
     * Set true when the slide-out starts and false when leftRunnable starts the slide back, so
     * repeated 1 states don't restart the slide-out.
     */
    private var haveToRight = false

    override fun getLayoutId() = R.layout.activity_my_dynamic


    private val leftRunnable = Runnable {
        mToLeftAnimator.start()
        haveToRight = false
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        findViewById<HeaderPageView>(R.id.header_view).textTitle.text = "我的动态"
        findViewById<HeaderPageView>(R.id.header_view).imageViewBack.onClickNew {
            finish()
        }



        findViewById<ImageView>(R.id.publish_dynamic).also {
            it.onClickNew {
                reportClick("PubPost#Home")
                startActivity<PublishStateActivity>()
            }
        }

        val fragment  = PADynamicTabFragment.newInstance(null,null,SessionUtils.getUserId())
        // Added only on a fresh start, because after recreation the fragment manager restores the
        // fragment and adding it again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.run {
            beginTransaction()
                .add(R.id.fl_container, fragment)
                .commit()
        }

        mScrollStateViewModel.scrollState.observe(this@MyDynamicActivity, Observer {

            val publish = findViewById<ImageView>(R.id.publish_dynamic)

            // A hidden button is left alone, and no slide or delayed slide back is scheduled.
            if (publish.visibility == View.INVISIBLE)
                return@Observer


            if (it == 1) {
                // Scrolling: slide the publish button out, cancel any pending slide back
                findViewById<ImageView>(R.id.publish_dynamic).removeCallbacks(leftRunnable);

                if (!mToRightAnimator.isRunning && !haveToRight) {
                    mToRightAnimator.start()
                    haveToRight = true
                }

            } else if (it == 0) {
                // A 1 arriving within 1200 ms removes this callback, so the button returns only
                // after scrolling has paused that long.
                findViewById<ImageView>(R.id.publish_dynamic).postDelayed(leftRunnable, 1200L)
            }
        })

    }

    /**
     * Starts at 90dp, the end value of mToRightAnimator, so the two moves reverse each other.
     */
    private val mToLeftAnimator by lazy {
        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.publish_dynamic), "TranslationX", DensityUtils.dpToPx(90).toFloat(), 0f)
            .apply {
                duration = 300
                repeatCount = 0
            }
    }

    /**
     * 发布
     */
    private val mToRightAnimator by lazy {
        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.publish_dynamic), "TranslationX", 0f, DensityUtils.dpToPx(90).toFloat())
            .apply {
                duration = 300
                repeatCount = 0
            }
    }

    /**
     * Drops any pending slide back so it can't run after the activity is gone.
     */
    override fun onDestroy() {
        findViewById<ImageView>(R.id.publish_dynamic).removeCallbacks(leftRunnable);
        super.onDestroy()
    }

}
