/*
 * Builds the flower-ranking avatar strip: every row is sized to the square border given to the
 * constructor, and the avatar is loaded at that pixel size. The entry whose myself field equals
 * "True" gets a visible border view, 1dp of avatar padding and 2dp side margins on the shade view.
 * All other rows undo these three changes, so recycled views do not keep a highlight.
 */
package com.veldalin.jiuliao.core.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.FamousUser
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.setTFDINCondensedBold
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.ViewUtils
import com.veldalin.jiuliao.core.R

/**
 * 鲜花 明星 头像适配器
 */
class FlowerFamousUserAdapter(val border:Int) : BaseQuickAdapter<FamousUser, BaseViewHolder>(R.layout.recycler_item_famous_user) {


    override fun convert(holder: BaseViewHolder, item: FamousUser) {
        val iv = holder.getView<SimpleDraweeView>(R.id.sdv)
        // The border value is used as both width and height, in pixels, for the row and for the
        // image request.
        ViewUtils.updateViewBorder(holder.itemView, border, border)
        ImageUtils.loadImageInPx(iv, item.headPic, border, border)
        val viewBorder = holder.getView<View>(R.id.view_border)
        val viewShader = holder.getView<View>(R.id.view_shader)
        // The comparison is exact and case-sensitive, so "true" is not highlighted.
        val isSelf = (item.myself == "True")
        if (isSelf) {
            //高亮
            viewBorder.show()
            val padding= dp2px(1)
            iv.setPadding(padding,padding,padding,padding)
            //遮罩描边
            viewShader.updateViewMargin(  true)
        } else {
            viewBorder.hide()
            viewShader.updateViewMargin(false)
            iv.setPadding(0,0,0,0)
        }
        val tvLeft = holder.getView<TextView>(R.id.tv_day)
        // For example, day 3 is shown as "3日" in the condensed bold font.
        val tips = "${item.day}日"
        tvLeft.setTFDINCondensedBold()
        tvLeft.text = tips
        holder.setText(R.id.tv_nickname, item.nickname)
    }


    /**
     * Margins change only when the view sits in a ConstraintLayout; self gives 2dp on the left and
     * right, otherwise 0.
     */
    private fun View.updateViewMargin(self: Boolean) {
        val lp = this.layoutParams
        val marginLp = lp as? ConstraintLayout.LayoutParams
        val dp = if (self) dp2px(2) else 0
        marginLp?.leftMargin = dp
        marginLp?.rightMargin = dp
        // The params are assigned back so the view applies the new margins.
        layoutParams = marginLp
    }

}
