/*
 * Shows one image, fetched from a URL, in a centered dialog window with a close button.
 * newInstance stores the picture, a size in dp and a background resource in the arguments, and
 * setParams can overwrite them later. prepare runs from both initViews and reCoverView: it reads
 * the arguments, replaces any earlier Fresco load with a new one, and subscribes loadCallback.
 * loadCallback then puts either a copy of the decoded bitmap or a placeholder into the
 * SubsamplingScaleImageView. onStart sizes the window from mWidth and mHeight, which prepare fills
 * in, and onDestroy closes the last load.
 */
package com.veldalin.jiuliao.common.base.dialog

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import org.jetbrains.anko.backgroundResource

/**
 * 描述：显示图片对话框
 *
 */
class ImageDialogFragment : BaseDialogFragment() {

    override fun configDialog() {
    }

    override fun getLayoutId(): Int = R.layout.dialog_image

    override fun needEnterAnimation() = false


    companion object {
        /**
         * width and height are in dp, and 0 means onStart uses its default size; a bgId of 0 makes
         * prepare skip setting a background.
         */
        fun newInstance(pic: String, width: Float = 0f, height: Float = 0f, bgId: Int = R.color.white): ImageDialogFragment {
            val args = Bundle()
            args.putFloat(IntentParamKey.WIDTH.name, width)
            args.putFloat(IntentParamKey.HEIGHT.name, height)
            args.putString(IntentParamKey.IMAGE.name, pic)
            args.putInt(IntentParamKey.BG.name, bgId)
            val fragment = ImageDialogFragment()
            fragment.arguments = args
            return fragment
        }

    }

    private var mWidth: Float = 0f
    private var mHeight: Float = 0f
    private var mUrl: String = ""


    override fun onStart() {
        super.onStart()
        val windowManager = dialog?.window ?: return
        val layoutParams = windowManager.attributes
        layoutParams?.dimAmount = 0.2f
        layoutParams.gravity = Gravity.CENTER
        // A zero size falls back to the screen width less a 32dp margin, and to a 450dp height.
        val width = if (mWidth != 0f) DensityHelper.dp2px(mWidth) else ScreenUtils.getScreenWidth() - DensityHelper.dp2px(32f)
        val height = if (mHeight != 0f) DensityHelper.dp2px(mHeight) else DensityHelper.dp2px(450f)
        // Caps the window at the screen size, so a large requested dp size cannot push it past the
        // screen edges.
        layoutParams.width = width.coerceAtMost(ScreenUtils.getScreenWidth())
        layoutParams.height = height.coerceAtMost(ScreenUtils.getScreenHeight())
        windowManager.attributes = layoutParams
    }

    override fun initViews() {
        prepare()

        requireView().findViewById<ImageView>(R.id.ivClose).onClickNew {
            dismiss()
        }
    }

    override fun reCoverView() {
        prepare()
    }

    private fun prepare() {
        // A missing arguments bundle or key reads as 0f or 0, because Bundle getters default to
        // zero; this gives the default size and no background.
        mWidth = arguments?.getFloat(IntentParamKey.WIDTH.name) ?: 0f
        mHeight = arguments?.getFloat(IntentParamKey.HEIGHT.name) ?: 0f
        val image = arguments?.getString(IntentParamKey.IMAGE.name) ?: ""
        val bg = arguments?.getInt(IntentParamKey.BG.name) ?: 0

        // An empty image string starts no load, so the view shows only its background.
        if (!image.isNullOrEmpty()) {
            val imageView = requireView().findViewById<SubsamplingScaleImageView>(R.id.imageView)
            imageView.setZoomEnabled(false)
            mUrl = StringHelper.getOssImgUrl(image)

            // Fresco decodes the image; onDestroy closes the load.
            loader?.close()
            // The request is built from mUrl, the converted URL, not from the raw argument.
            loader = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(mUrl)), null)
            // Callbacks run on the UI thread because loadCallback calls requireView and changes
            // views directly.
            loader?.subscribe(loadCallback, UiThreadImmediateExecutorService.getInstance())
        }

        // Any exception raised while applying the background resource is printed and ignored, so
        // image loading is not affected.
        if (bg != 0) {
            try {
                requireView().findViewById<SubsamplingScaleImageView>(R.id.imageView).backgroundResource = bg
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Writes only into an existing arguments bundle, so it does nothing when arguments is null.
     * The new values take effect at the next prepare call.
     */
    fun setParams(pic: String, width: Float = 0f, height: Float = 0f, bgId: Int = R.color.white) {
        val bundle = arguments
        if (null != bundle) {
            bundle.putString(IntentParamKey.IMAGE.name, pic)
            bundle.putFloat(IntentParamKey.WIDTH.name, width)
            bundle.putFloat(IntentParamKey.HEIGHT.name, height)
            bundle.putInt(IntentParamKey.BG.name, bgId)
        }
    }


    /**
     * Holds the current Fresco data source so that prepare and onDestroy can close it.
     */
    private var loader: DataSource<CloseableReference<CloseableImage>>? = null

    override fun onDestroy() {
        super.onDestroy()
        loader?.close()
    }

    private val loadCallback = object : BaseBitmapDataSubscriber() {
        override fun onNewResultImpl(bitmap: Bitmap?) {
            // Fresco recycles its bitmap after this call, so the view gets a copy.
            val image = bitmap ?: return
            requireView().findViewById<SubsamplingScaleImageView>(R.id.imageView).setMinimumScaleType(5)
            requireView().findViewById<SubsamplingScaleImageView>(R.id.imageView).setImage(ImageSource.bitmap(image.copy(image.config, false)))
        }

        // Logs the failure cause and shows a placeholder resource scaled with center-inside.
        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            logger.info("onFail ${dataSource.failureCause}")
            requireView().findViewById<SubsamplingScaleImageView>(R.id.imageView).setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE)
            requireView().findViewById<SubsamplingScaleImageView>(R.id.imageView).setImage(ImageSource.resource(R.mipmap.logo_placeholder))
        }
    }
}
