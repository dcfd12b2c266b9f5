package com.veldalin.jiuliao.core.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SingleBagAward
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.core.R

class GiftBagAwardAdapter : BaseQuickAdapter<SingleBagAward, BaseViewHolder>(
    R.layout.recycler_item_gift_bag_award
) {
    /**
     * Computed once, so four items fit the screen width minus 35dp. For example, a 1080px screen
     * at 3x density gives (1080 - 105) / 4, about 243px.
     */
    private val mWidth = (ScreenUtils.getScreenWidth() - dp2px(35)) / 4

    override fun convert(holder: BaseViewHolder, item: SingleBagAward) {
        holder.getView<SimpleDraweeView>(R.id.sdv_pic).loadImage(item.awardPic, 66f, 54f)

        holder.setText(R.id.tv_name, item.awardName)
            .setText(R.id.tv_money, "${item.price}元")
            .setVisible(R.id.tv_flag, item.rebateBeans != 0).setText(R.id.tv_flag, "送${item.rebateBeans}")

        val ivRoot = holder.getView<View>(R.id.con_root)

        // The width is reapplied on every bind, and requestLayout makes the new width take effect.
        ivRoot.layoutParams.width = mWidth
        ivRoot.requestLayout()
    }
}
