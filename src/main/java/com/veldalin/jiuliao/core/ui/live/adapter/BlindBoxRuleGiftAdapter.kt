/*
 * Binds each blind-box rule award to a grid cell that shows only the award's picture. The picture
 * appears only when the award has a name.
 */
package com.veldalin.jiuliao.core.ui.live.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.GiftRuleAward
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R

class BlindBoxRuleGiftAdapter : BaseQuickAdapter<GiftRuleAward, BaseViewHolder>(R.layout.recycler_item_blind_box_rule_gift) {
    override fun convert(holder: BaseViewHolder, item: GiftRuleAward) {
        holder.getView<SimpleDraweeView>(R.id.sdv_pic).run {
            // An empty awardName hides the picture. Both branches set visibility, so a recycled
            // holder never keeps the state of a previous item.
            if (item.awardName.isEmpty()) {
                hide()
            } else {
                show()
                // StringHelper turns the stored pic into a full image URL, which is then loaded at
                // 130 by 130.
                loadImage(StringHelper.getOssImgUrl(item.pic), 130f, 130f)
            }
        }
    }

}
