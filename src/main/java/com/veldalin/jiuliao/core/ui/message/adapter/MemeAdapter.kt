/*
 * Binds each meme thumbnail into a picture cell clipped to an outline built with an 8dp value,
 * loading the image without resizing.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.os.Build
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SingleInternetMeme
import com.veldalin.jiuliao.common.suger.dp2pxf
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.widgets.SurfaceVideoViewOutlineProvider
import com.veldalin.jiuliao.core.R

/**
 * 表情包适配器
 */
class MemeAdapter :
    BaseQuickAdapter<SingleInternetMeme, BaseViewHolder>(R.layout.recycler_item_meme) {
    override fun convert(holder: BaseViewHolder, item: SingleInternetMeme) {
        val pic = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
        // Outline providers and clipToOutline exist only from API 21, so older devices skip the
        // clipping and draw the picture unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //更新圆角度数
            pic.outlineProvider = SurfaceVideoViewOutlineProvider(dp2pxf(8))
            //设置为裁切
            pic.clipToOutline = true
        }


        // The webp thumbnail is preferred; the gif is used only when the webp address is empty.
        if (item.thumb.webp.isNotEmpty()) {
            ImageUtils.loadImageNoResize(pic, item.thumb.webp)
        } else {
            ImageUtils.loadImageNoResize(pic, item.thumb.gif)
        }



    }
}
