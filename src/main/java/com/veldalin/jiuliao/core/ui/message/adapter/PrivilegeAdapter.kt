/*
 * Lists IntimatePrivilege entries, picking each one's normal icon when currentLevel has reached
 * its minLevel and its gray icon otherwise, under a "Lv." title.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.IntimatePrivilege
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.core.R

class PrivilegeAdapter : BaseQuickAdapter<IntimatePrivilege, BaseViewHolder>(R.layout.recycler_item_intimate_privilege) {
    /**
     * Starts at 0, so every entry with a minLevel above 0 shows gray until this is set and the
     * rows are bound again.
     */
    var currentLevel = 0
    override fun convert(holder: BaseViewHolder, item: IntimatePrivilege) {
        // The check is inclusive: with currentLevel 3, minLevel 3 gets the normal icon and
        // minLevel 4 the gray one.
        if (currentLevel >= item.minLevel) {
            ImageUtils.loadImage(holder.getView<SimpleDraweeView>(R.id.sdv_pic), item.icon, 33f, 33f)
        } else {
            ImageUtils.loadImage(holder.getView<SimpleDraweeView>(R.id.sdv_pic), item.grayIcon, 33f, 33f)
        }
        // No separator is added: minLevel 5 and title "X" give "Lv.5X".
        holder.setText(R.id.tv_title, "Lv." + item.minLevel + item.title)
    }
}
