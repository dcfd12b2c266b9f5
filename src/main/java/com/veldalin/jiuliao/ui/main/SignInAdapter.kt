/*
 * Renders one sign-in day cell per SignDetailItem in item_sign_in_mine, picking the label, colours
 * and background from the item's signed state. The cell width is set once when a holder is
 * created, read from the fragment reached through the factory, while convert fills per-item
 * content on every bind.
 */
package com.veldalin.jiuliao.ui.main

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.bean.beans.SignDetailItem
import com.veldalin.jiuliao.common.suger.inVisible
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.show

/**
 * 签到的签到框, 自己的
 */
class SignInAdapter(
    private val factory: SignInAdapterFactory
) : BaseQuickAdapter<SignDetailItem, BaseViewHolder>(R.layout.item_sign_in_mine) {


    /**
     * Runs when a holder is created, not on each bind, so the width set here stays with the holder
     * as it is recycled.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        // Safe calls skip sizing if the layout lacks item_container.
        holder.getViewOrNull<ConstraintLayout>(R.id.item_container)
            ?.layoutParams
            ?.width = factory.fragment.itemWidth
        return holder
    }

    override fun convert(holder: BaseViewHolder, item: SignDetailItem) {
        // Each branch sets the label, both text colours and the background, because recycled views
        // keep the previous item's styling.
        if (item.hasSigned) {
            //已经签到了，配色不同
            holder.setText(R.id.tv_top, "已签到")
            holder.getView<TextView>(R.id.tv_top).setTextColor(Color.parseColor("#666666"))
            holder.getView<TextView>(R.id.tv_gift_num)
                .setTextColor(Color.parseColor("#FF999999"))
            holder.setBackgroundResource(R.id.bg_holder, R.drawable.bg_sign_select_item_mine2)
        } else {
            // currentIndex wins over dayIndex, so an unsigned current day shows 今天 rather than,
            // say, 第3天.
            if (item.currentIndex) {
                holder.setText(R.id.tv_top, "今天")
            } else {
                holder.setText(R.id.tv_top, "第${item.dayIndex}天")
            }

            holder.getView<TextView>(R.id.tv_top).setTextColor(Color.parseColor("#FFC9815F"))
            holder.getView<TextView>(R.id.tv_gift_num)
                .setTextColor(Color.parseColor("#FFFF7B3B"))
            holder.setBackgroundResource(R.id.bg_holder, R.drawable.bg_sign_select_item_mine1)
        }

        holder.getView<TextView>(R.id.tv_sign_in_tips).apply {
            if (item.tips.isNotEmpty()) {
                show()
                text = item.tips
            } else {
                inVisible()
            }
        }

        // The count gets an x prefix, so a count of 5 shows x5.
        holder.setText(R.id.tv_gift_num, "x${item.count}")
        holder.getView<SimpleDraweeView>(com.chusu.puai.R.id.sdv_gift).loadImage(item.pic,45f,60f)
    }
}
