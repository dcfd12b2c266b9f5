/*
 * Shows title rows (type 1) and ornament rows (type 2) built from MultiBean items. An ornament row
 * shows its name and optional left and right tags. When medal is set, it also shows the medal
 * picture on the icon_act_medal background; otherwise it shows the regular picture on the
 * icon_act_car background. Unlike the list adapter, this one keeps no equip or selection state.
 */
package com.veldalin.jiuliao.core.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.OrnamentCenterDressItem
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.inVisible
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.widgets.TagView
import com.veldalin.jiuliao.core.R

class OtherDressAdapter : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>() {

    /**
     * Read at bind time for every ornament row; rows already on screen change only when they are
     * bound again.
     */
    var medal: Boolean = false

    init {
        addItemType(1, R.layout.recycler_item_other_dress_title)
        addItemType(2, R.layout.recycler_item_other_dress)

    }


    override fun convert(holder: BaseViewHolder, item: MultiBean) {
        when (holder.itemViewType) {
            1 -> {
                // Title rows show content.toString(), whatever the content's type.
                holder.setText(R.id.tv_content, item.content.toString())
            }
            2 -> {
                // Content of any other type leaves the row as it was last bound.
                val data = item.content as? OrnamentCenterDressItem ?: return
                val sdvOrnamentHeader = holder.getView<SimpleDraweeView>(R.id.sdv_image)
                val sdvOrnamentMedalHeader = holder.getView<SimpleDraweeView>(R.id.sdv_medal)
                val vBg = holder.getView<View>(R.id.v_bg)

                // In medal mode the regular image is made inVisible and the medal picture loads at
                // 16dp height. Otherwise the medal view is hidden and the regular picture loads at
                // 95 by 75.
                if (medal) {
                    sdvOrnamentHeader?.inVisible()
                    sdvOrnamentMedalHeader?.show()
                    ImageUtils.loadImageWithHeight2(sdvOrnamentMedalHeader, data.prodPic, dp2px(16f))
                    vBg.setBackgroundResource(R.mipmap.icon_act_medal)
                } else {
                    sdvOrnamentHeader?.show()
                    sdvOrnamentMedalHeader?.hide()
                    ImageUtils.loadImage(sdvOrnamentHeader, data.prodPic, 95f, 75f)
                    vBg.setBackgroundResource(R.mipmap.icon_act_car)
                }

                holder.setText(R.id.tv_ornament_name, data.prodName)
                val tvLt = holder.getView<TagView>(R.id.tv_left_tag)
                // Both tag views set their visibility in every case, so a recycled row never
                // carries over an old tag.
                if (data.leftTag.isNotEmpty()) {
                    tvLt.show()
                    tvLt.initProgramTag(1)
                    tvLt.setData(data.leftTag)
                } else tvLt.hide()

                val tvRt = holder.getView<TagView>(R.id.tv_right_tag)
                if (data.rightTag.isNotEmpty()) {
                    tvRt.show()
                    tvRt.initProgramTag(3)
                    tvRt.setData(data.rightTag)
                } else tvRt.hide()

            }
        }

    }


}
