/*
 * Keeps a ViewPager2 advancing on its own every three seconds. setData installs the adapter once,
 * replaces the list and restarts a main-thread interval timer. Each tick runs a 600 ms animation
 * that fake-drags the pager by 60 dp toward the next page. Attaching to a window restarts the
 * timer when the adapter holds items, and detaching disposes it.
 */
package com.veldalin.jiuliao.common.widgets

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.adapter.VerticalBannerAdapter
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.suger.logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.view_vertical_banner.view.*
import java.util.concurrent.TimeUnit

class VerticalBanner constructor(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {


    /**
     * Created once and reused; its data decides whether reattaching resumes scrolling.
     */
    private val mAdapter = VerticalBannerAdapter()


    /**
     * Holds the running timer so a restart or a detach can dispose it; null until the first start.
     */
    private var mDisposable: Disposable? = null

    init {

        LayoutInflater.from(context).inflate(R.layout.view_vertical_banner, this)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // An empty list starts no timer on attach.
        if (mAdapter.data.size > 0)
            startScroll()
    }


    fun setData(pics: List<String>) {
        // The adapter is set only on the first call; later calls just swap the data.
        if (viewPager2.adapter == null) {
            viewPager2.adapter = mAdapter
        }
        mAdapter.setNewInstance(pics.toMutableList())

        startScroll()

    }


    private fun startScroll() {
        logger(this, "VerticalBanner 开始倒计时")
        // Disposing first keeps a single timer, so repeated setData or attach calls don't stack
        // ticks.
        mDisposable?.dispose()
        // The first tick comes after 3 seconds, then one every 3 seconds; observeOn moves them to
        // the main thread, where the pager must be touched.
        mDisposable = Observable.interval(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                //将会在主线程被调用
                .doOnDispose {
                    logger(this, "VerticalBanner OnDispose")
                }
                .subscribe({
                    viewPager2.currentItem
                    // 600 ms per step is well under the 3-second period, so steps don't overlap.
                    setCurrentItem(600)
                }, {}, {})
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mDisposable?.dispose()
    }

    /**
     * 自己维护向下滚动动画
     * @param duration 动画时长
     * @param interpolator 动画插值器
     */
    fun setCurrentItem(
            duration: Long,
            interpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
    ) {
        // Last value applied, so each update drags only the change since the previous frame.
        var previousValue = 0

        // Animates from 0 to 60 dp in pixels; the update listener turns these running totals into
        // per-frame offsets.
        val valueAnimator = ValueAnimator.ofInt(0, DensityHelper.dp2px(60))
        valueAnimator.addUpdateListener { valueAnimator ->
            val currentValue = valueAnimator.animatedValue as Int
            // For values 0, 10, 25 the drags are 10 then 15, and they sum to the full 60 dp.
            val currentPxOnPager = (currentValue - previousValue).toFloat()
            viewPager2?.fakeDragBy(-currentPxOnPager)
            previousValue = currentValue
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
                // beginFakeDrag must come before any fakeDragBy, and endFakeDrag lets the pager
                // settle on a page.
                viewPager2?.beginFakeDrag()
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                viewPager2?.endFakeDrag()
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

        })
        valueAnimator.interpolator = interpolator
        valueAnimator.duration = duration
        valueAnimator.start()
    }

}
