package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.HomePagePicBean
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.core.R

class HomePagePicListAdapter : BaseQuickAdapter<HomePagePicBean, BaseViewHolder>(R.layout.recycler_item_homepage_pic) {

    override fun convert(holder: BaseViewHolder, item: HomePagePicBean) {
        val view = holder.getView<SimpleDraweeView>(R.id.sdv)
        // The border is shown only for the selected picture.
        holder.setVisible(R.id.view_border, item.selected)
        if (item.blur) {
            // The blurred variant is requested through image-processing parameters on the URL,
            // radius 50 and sigma 50, not blurred on the device.
            view.loadImage("${item.coverPic}?x-oss-process=image/blur,r_50,s_50", 40f, 40f)
        } else {
            view.loadImage(item.coverPic, 40f, 40f)
        }
    }
}
