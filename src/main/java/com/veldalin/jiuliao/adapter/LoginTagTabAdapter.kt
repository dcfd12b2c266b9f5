/*
 * Binds each tag-category tab: the label gets the number of selected tags appended, and the
 * selected tab shows its arrow, a selected indicator and larger text, while the divider views hide
 * at the list edges.
 */
package com.veldalin.jiuliao.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.bean.beans.LoginTagTabBean

class LoginTagTabAdapter : BaseQuickAdapter<LoginTagTabBean, BaseViewHolder>(R.layout.recycler_item_login_tag_tab) {
    override fun convert(holder: BaseViewHolder, item: LoginTagTabBean) {

        val selectTagSize = item.tagList.filter {
            it.selected
        }.size
        // E.g. with tagTypeText "Hobby" and two selected tags the label reads "Hobby 2"; with none
        // it is just "Hobby".
        val text = if (selectTagSize > 0) "${item.tagTypeText} ${selectTagSize}" else item.tagTypeText
        // The left divider hides on the first tab and the right one on the last, so after items
        // are added the previous last row must be rebound.
        val position = holder.layoutPosition
        holder.setVisible(R.id.iv_arrow, item.selected)
                .setVisible(R.id.view_left, position != 0)
                .setVisible(R.id.view_right, position != itemCount - 1)
                .setText(R.id.tv_tag_name, text)

        val view = holder.getView<View>(R.id.iv_tag_sel)
        val tag = holder.getView<TextView>(R.id.tv_tag_name)
        view.isSelected = item.selected
        if (item.selected) {
            tag.textSize = 14f
        } else {
            tag.textSize = 12f
        }
    }
}
