package com.veldalin.jiuliao.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.NinePatchDrawable
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.DrawableRes
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.common.util.UriUtil
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor
import com.veldalin.jiuliao.common.bean.beans.BaseTextBean
import com.veldalin.jiuliao.common.bean.beans.ImageParam
import com.veldalin.jiuliao.common.bean.beans.TIBean
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.interfaces.WebpAnimatorListener

/**
 * 用 Fresco 加载图片。相对路径的地址拼上资源地址。
 */
object ImageUtils {

    /**
     * 按 dp 尺寸解码
     */
    fun loadImage(view: SimpleDraweeView, url: String?, widthDp: Float, heightDp: Float) {
        loadImageInPx(view, url, DensityHelper.dp2px(widthDp), DensityHelper.dp2px(heightDp))
    }

    /**
     * 按 px 尺寸解码
     */
    fun loadImageInPx(view: SimpleDraweeView, url: String?, width: Int, height: Int) {
        view.controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request(Uri.parse(StringHelper.getOssImgUrl(url)), width, height))
                .setOldController(view.controller)
                .build()
    }

    /**
     * 原尺寸加载
     */
    fun loadImageNoResize(view: SimpleDraweeView, url: String?) {
        view.setImageURI(StringHelper.getOssImgUrl(url))
    }

    /**
     * 高度固定（px），宽度按图片比例
     */
    fun loadImageWithHeight2(view: SimpleDraweeView, url: String?, height: Int) {
        view.controller = Fresco.newDraweeControllerBuilder()
                .setUri(StringHelper.getOssImgUrl(url))
                .setOldController(view.controller)
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        if (imageInfo == null || imageInfo.height <= 0) return
                        val params = view.layoutParams ?: return
                        params.height = height
                        params.width = height * imageInfo.width / imageInfo.height
                        view.layoutParams = params
                    }
                })
                .build()
    }

    fun loadImageLocal(view: SimpleDraweeView, @DrawableRes resId: Int) {
        view.setImageURI(UriUtil.getUriForResourceId(resId), null)
    }

    /**
     * 本地文件，宽高为 0 时按原尺寸解码
     */
    fun loadNativeFilePath(view: SimpleDraweeView, path: String?, widthDp: Float, heightDp: Float) {
        val uri = UriUtil.getUriForFile(java.io.File(path ?: ""))
        view.controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request(uri, DensityHelper.dp2px(widthDp), DensityHelper.dp2px(heightDp)))
                .setOldController(view.controller)
                .build()
    }

    /**
     * 高斯模糊
     * @param iterations 模糊次数
     * @param blurRadius 模糊半径
     */
    fun loadImageWithBlur(view: SimpleDraweeView, url: String?, iterations: Int, blurRadius: Int, width: Int, height: Int) {
        view.controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request(Uri.parse(StringHelper.getOssImgUrl(url)), width, height,
                        IterativeBoxBlurPostProcessor(iterations, blurRadius)))
                .setOldController(view.controller)
                .build()
    }

    fun requestImageForBitmap(url: String, callback: (Bitmap?) -> Unit) {
        requestImageForBitmap(url, callback, 0)
    }

    /**
     * 下载图片（同时存入 Fresco 缓存），在主线程回调位图，失败时为 null
     * @param size 解码的最大边长（px），0 为原尺寸
     */
    fun requestImageForBitmap(url: String, callback: (Bitmap?) -> Unit, size: Int) {
        val imageRequest = request(Uri.parse(StringHelper.getOssImgUrl(url)), size, size)
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null).subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                callback(bitmap)
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                callback(null)
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }

    /**
     * 网络上的 .9 图作为控件背景，先显示默认背景，图片是 .9 图时替换
     * @param density 图片按这个屏幕密度设计
     */
    fun requestNinePatchBg(view: View, url: String?, context: Context, @DrawableRes defaultRes: Int, density: Int = DisplayMetrics.DENSITY_XXHIGH) {
        view.setBackgroundResource(defaultRes)
        if (url.isNullOrEmpty()) return
        view.tag = url
        val imageRequest = ImageRequest.fromUri(StringHelper.getOssImgUrl(url))
        Fresco.getImagePipeline().fetchEncodedImage(imageRequest, null).subscribe(object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                val ref = dataSource.result ?: return
                try {
                    val bitmap = PooledByteBufferInputStream(ref.get()).use { BitmapFactory.decodeStream(it) } ?: return
                    val chunk = bitmap.ninePatchChunk
                    if (chunk == null || !NinePatch.isNinePatchChunk(chunk) || view.tag != url) return
                    bitmap.density = density
                    view.background = NinePatchDrawable(context.resources, bitmap, chunk, Rect(), null)
                } finally {
                    CloseableReference.closeSafely(ref)
                }
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }

    /**
     * 播放动图。解码出的图片不是动图（类路径上没有 Fresco 的动图模块时总是如此）时直接结束。
     * @param loopCount 播放次数
     */
    fun showAnimator(view: SimpleDraweeView, uri: String, loopCount: Int, listener: WebpAnimatorListener) {
        view.controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(view.controller)
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        listener.onStart()
                        if (animatable == null) {
                            listener.onEnd()
                            return
                        }
                        animatable.start()
                    }

                    override fun onFailure(id: String?, throwable: Throwable?) {
                        listener.onError()
                    }
                })
                .build()
    }

    /**
     * 图文混排：每张图片（type 为 1）在文字里占一个 placeholder 的位置，没有内容时为 null
     */
    fun renderTextAndImage(list: List<TIBean>, placeholder: String): BaseTextBean? {
        if (list.isEmpty()) return null
        val bean = BaseTextBean()
        val text = StringBuilder()
        list.forEach {
            if (it.type == 1) {
                bean.imgParams.add(ImageParam().apply {
                    url = it.url
                    width = it.width
                    height = it.height
                    index = text.length
                })
                text.append(placeholder)
            }
        }
        bean.text = text.toString()
        return bean
    }

    private fun request(uri: Uri, width: Int, height: Int, postprocessor: Postprocessor? = null): ImageRequest {
        val builder = ImageRequestBuilder.newBuilderWithSource(uri)
        if (width > 0 && height > 0) {
            builder.resizeOptions = ResizeOptions(width, height)
        }
        if (postprocessor != null) {
            builder.postprocessor = postprocessor
        }
        return builder.build()
    }
}
