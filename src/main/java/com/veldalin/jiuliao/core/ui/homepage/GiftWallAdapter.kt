/*
 * Binds a GiftWallBean into a gift cell: owned gifts (count above 0) show in full colour with a
 * shadow and an "x<count>" label, while unowned gifts are drawn in grayscale with muted colours
 * and the "待点亮" label.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.GiftWallBean
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.core.R

/**
 * @Desc: 礼物墙Adapter
 */
class GiftWallAdapter(layoutId: Int) : BaseQuickAdapter<GiftWallBean, BaseViewHolder>(layoutId) {

    /**
     * Both branches set visibility, colours, image filter and text, because holders are recycled
     * and any field left unset would keep the previous item's state.
     */
    override fun convert(holder: BaseViewHolder, item: GiftWallBean) {
        val sdvPic = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
        val tvGiftName = holder.getView<TextView>(R.id.tv_gift_name)
        val tvGiftCount = holder.getView<TextView>(R.id.tv_gift_count)
        val bgShadowView = holder.getView<View>(R.id.bg_shadow)

        tvGiftName.text = item.giftName
        ImageUtils.loadImage(sdvPic, item.giftPic, 65f, 53f)

        // A saturation of 1 leaves image colours unchanged and 0 turns them gray; count 5 gives
        // the coloured picture and "x5", while count 0 gives a gray picture.
        val saturation = ColorMatrix()
        if (item.count > 0) {
            bgShadowView.show()
            tvGiftName.setTextColor(GlobalUtils.formatColor("#C4A082"))
            tvGiftCount.setTextColor(GlobalUtils.formatColor("#999999"))
            saturation.setSaturation(1.0f)
            sdvPic.colorFilter = ColorMatrixColorFilter(saturation)
            tvGiftCount.text = "x${item.count}"
        } else {
            bgShadowView.hide()
            tvGiftName.setTextColor(GlobalUtils.formatColor("#999999"))
            tvGiftCount.setTextColor(GlobalUtils.formatColor("#666666"))
            saturation.setSaturation(0.0f)
            sdvPic.colorFilter = ColorMatrixColorFilter(saturation)
            tvGiftCount.text = "待点亮"
        }
    }
}
