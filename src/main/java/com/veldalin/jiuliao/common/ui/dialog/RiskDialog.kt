/*
 * Shows an anti-fraud notice from an AntiFraudTipsBean held in the fragment arguments: a title,
 * body text, a banner of image URLs and a confirm button whose label counts down. newInstance
 * stores the bean, and initViews reads it back and calls renderData, which fills the views and
 * starts an RxJava countdown kept in dispose. While okText is disabled, the dialog cannot be
 * cancelled and the key listener consumes back presses. The countdown's completion enables the
 * button and makes the dialog cancelable again, and onDestroyView disposes the countdown.
 */
package com.veldalin.jiuliao.common.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.AntiFraudTipsBean
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.dp2pxf
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.dialog_risk.view.*
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import java.util.concurrent.TimeUnit

class RiskDialog : BaseDialogFragment() {
    companion object {
        /**
         * The bean goes in under IntentParamKey.BEAN.name, the same key initViews reads it back
         * with.
         */
        fun newInstance(award: AntiFraudTipsBean): RiskDialog {
            val dialog = RiskDialog()
            val bundle = Bundle()
            bundle.putParcelable(IntentParamKey.BEAN.name, award)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var dispose: Disposable? = null

    override fun getLayoutId(): Int = R.layout.dialog_risk


    override fun initViews() {
        val view = requireView()
        // All setup happens inside this let, so without the argument no data, click handler or
        // cancel lock is applied.
        arguments?.getParcelable<AntiFraudTipsBean>(IntentParamKey.BEAN.name)?.let {
            renderData(it)
            view.okText.onClickNew {
                dismiss()
            }
            view.titleText.setBoldPercent()
            view.okText.setBoldPercent()
            // These locks are lifted only in renderData's completion callback, which runs
            // asynchronously after this setup.
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
            // Swallow the back key while the countdown is still running
            dialog?.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !view.okText.isEnabled }
        }
    }

    private val bannerAdapter by lazy {
        object : BGABanner.Adapter<SimpleDraweeView, String> {
            override fun fillBannerItem(
                banner: BGABanner?,
                itemView: SimpleDraweeView,
                model: String?,
                position: Int
            ) {
                model ?: return
                // Skips reloading when this view's tag already holds the same non-empty URL; a
                // null model leaves the item untouched.
                if (model.isNotEmpty() && itemView.getTag(R.id.sdv_url) == model) {
                    return
                }
                banner?.leftPadding = dp2px(10)
                banner?.rightPadding = dp2px(10)
                itemView.hierarchy.roundingParams = RoundingParams.fromCornersRadius(dp2pxf(8))
                itemView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_XY

                // Loads the image at 240x120 dp converted to pixels, then stores the URL in the
                // tag that the check above compares against.
                ImageUtils.loadImageInPx(itemView, model, dp2px(240), dp2px(120))
                itemView.setTag(R.id.sdv_url, model)
            }
        }
    }

    private fun renderData(info: AntiFraudTipsBean) {
        val view = requireView()
        view.titleText.text = info.title
        view.tv_sub_title.text = info.content
        view.banner.setAdapter(bannerAdapter)
        view.banner.setData(info.pic, null)
        val count = info.pic.size
        // Auto-play needs at least two pictures; one picture or none stays still.
        view.banner.setAutoPlayAble(count > 1)

        val waitCount = info.time
        // intervalRange(1, waitCount, 0, 1, SECONDS) emits 1..waitCount, the first at once and
        // then one per second, and map turns each into the seconds left: with time 3 the label
        // shows 2s, 1s, 0s, then onComplete runs on the main thread.
        dispose = Observable.intervalRange(1, waitCount, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).map {
            waitCount - it
        }.subscribe({
            view.okText.text = "我已知晓(${it}s)"
        }, {
            // errors are ignored
        }, {
            view.okText.isEnabled = true
            view.okText.text = "我已知晓"
            dialog?.setCancelable(true)
            dialog?.setCanceledOnTouchOutside(true)
        })
    }

    override fun onDestroyView() {
        // Disposing here stops pending ticks from writing into views that are being torn down.
        dispose?.dispose()
        super.onDestroyView()
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 48)
    }

    override fun order(): Int = 9999
}
