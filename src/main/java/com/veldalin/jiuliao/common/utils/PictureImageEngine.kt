package com.veldalin.jiuliao.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.common.util.UriUtil
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import java.io.File

/**
 * 选图页的图片加载：PictureSelector 不自带加载，选图时交给它（glideOverride）。
 * 用 Fresco 解码本地图片放进 ImageView，列表格子与相册封面按 [width]×[height] 解码，预览按原尺寸
 */
class PictureImageEngine(private val width: Int, private val height: Int) : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        load(url, 0, 0) { imageView.setImageBitmap(it) }
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
        callback?.onShowLoading()
        load(url, 0, 0) {
            callback?.onHideLoading()
            if (it == null) return@load
            // 长图由 longImageView 显示
            if (longImageView != null && longImageView.visibility == View.VISIBLE) longImageView.setImage(ImageSource.bitmap(it))
            else imageView.setImageBitmap(it)
        }
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        load(url, width, height) { imageView.setImageBitmap(it) }
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        load(url, width, height) { imageView.setImageBitmap(it) }
    }

    /**
     * 在主线程回调位图（Fresco 的位图在回调后回收，交出的是副本），失败时为 null
     */
    private fun load(url: String, width: Int, height: Int, callback: (Bitmap?) -> Unit) {
        val uri = if (url.contains("://")) Uri.parse(url) else UriUtil.getUriForFile(File(url))
        val builder = ImageRequestBuilder.newBuilderWithSource(uri)
        if (width > 0 && height > 0) {
            builder.resizeOptions = ResizeOptions(width, height)
        }
        Fresco.getImagePipeline().fetchDecodedImage(builder.build(), null).subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                callback(bitmap?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false))
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                callback(null)
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }
}
