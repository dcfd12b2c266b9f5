/*
 * Binds one slot in an editable picture grid. An empty coverPic shows the placeholder layout and
 * hides the picture; otherwise the picture is shown and loaded without resizing.
 */
package com.veldalin.jiuliao.core.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.HomePagePicBean
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R

class EditPicAdapter : BaseQuickAdapter<HomePagePicBean, BaseViewHolder>(R.layout.recycler_item_edit_pic) {
    override fun convert(holder: BaseViewHolder, item: HomePagePicBean) {
        val viewEmpty = holder.getView<View>(R.id.rl_empty)
        val sdv_pic = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
        // Each branch sets the visibility of both views, so a recycled holder never keeps the
        // state from its previous item.
        if (item.coverPic.isEmpty()) {
            viewEmpty.show()
            sdv_pic.hide()
        } else {
            viewEmpty.hide()
            sdv_pic.show()
            sdv_pic.loadImageNoResize(item.coverPic)
        }

    }
}
