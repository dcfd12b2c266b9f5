/*
 * Extension shortcuts that pass a SimpleDraweeView and its load parameters to ImageUtils, plus one
 * that gives PictureSelector its image engine.
 */
package com.veldalin.jiuliao.common.suger

import androidx.annotation.DrawableRes
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.utils.ImageUtils

/**
 * 按 dp 尺寸解码加载，不给尺寸时按原尺寸
 */
fun SimpleDraweeView.loadImage(url: String?, widthDp: Float = 0f, heightDp: Float = 0f) {
    ImageUtils.loadImage(this, url, widthDp, heightDp)
}

/**
 * No decode size is passed at all.
 */
fun SimpleDraweeView.loadImageNoResize(url: String?) {
    ImageUtils.loadImageNoResize(this, url)
}

/**
 * Unlike loadImage, width and height here are already in pixels.
 */
fun SimpleDraweeView.loadImageInPx(url: String?, width: Int, height: Int) {
    ImageUtils.loadImageInPx(this, url, width, height)
}

fun SimpleDraweeView.loadImageLocal(@DrawableRes resId: Int) {
    ImageUtils.loadImageLocal(this, resId)
}

/**
 * 高斯模糊加载，按控件当前的大小解码
 */
fun SimpleDraweeView.loadBlurImage(url: String?, iterations: Int, blurRadius: Int) {
    // width and height are the view's current pixel size, which is 0 before the view has been laid
    // out.
    ImageUtils.loadImageWithBlur(this, url, iterations, blurRadius, width, height)
}

/**
 * 选图列表的加载宽高。所用的 PictureSelector 2.7.3 不自带图片加载，按这个宽高加载的引擎在这里交给它
 */
fun com.luck.picture.lib.PictureSelectionModel.glideOverride(width: Int, height: Int) =
    imageEngine(com.veldalin.jiuliao.common.utils.PictureImageEngine(width, height))
