/*
 * Binds one row of the family contribution ranking. A row shows a background picture, a red-packet
 * marker, the member count, a rank badge whose colour and border depend on the rank, the family
 * level, the name with emoji, a daily or weekly contribution figure and a horizontal strip of
 * ranked users. Rank colours start as hex strings, are turned into ints by GlobalUtils.formatColor
 * and are fed into the badge built by getDrawable. mWeek is read on every bind, so changing it
 * affects a row only when that row binds again.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.adapter.FamilyListUserAdapter
import com.veldalin.jiuliao.common.bean.beans.SingleFamilyContribution
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.helper.ImageHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.setTFDinCdc2
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.jiuliao.common.widgets.emotion.EmojiSpanBuilder
import com.veldalin.jiuliao.common.widgets.recycler.decoration.HorizontalItemDecoration3
import com.veldalin.jiuliao.core.R

/**
 * 家族贡献榜
 */
class FamilyContributionListAdapter : BaseQuickAdapter<SingleFamilyContribution, BaseViewHolder>
(R.layout.recycler_item_contribution_family) {
    var mWeek: Boolean = false   //是否是周贡献

    override fun convert(holder: BaseViewHolder, item: SingleFamilyContribution) {
        // Only the exact string "True" shows the icon; setVisible(false) leaves it invisible but
        // still taking its space.
        if(item.canReceiveRedPacket == "True"){
            holder.setVisible(R.id.iv_red_packet,true)
        }else{
            holder.setVisible(R.id.iv_red_packet,false)
        }
        val drawee = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
        if(item.bgPic.isNotEmpty()){
            drawee.show()
            drawee.loadImage(item.bgPic)
        }else{
            drawee.hide()
        }

        holder.setText(R.id.tv_user_count, "成员：${item.memberNum}")
        val viewBorder = holder.getView<View>(R.id.view_header_border)
        val position = item.position
        // Ranks 1 to 3 show a framed avatar border and their own badge colour; any other rank,
        // including 0, hides the border and uses the fallback colour.
        val sbColor = when (position) {
            1 -> {
                viewBorder.show()
                viewBorder.setBackgroundResource(R.drawable.bg_family_contribution_1)
                "#FFC931"
            }
            2 -> {
                viewBorder.show()
                viewBorder.setBackgroundResource(R.drawable.bg_family_contribution_2)
                "#94ACC8"
            }
            3 -> {
                viewBorder.show()
                viewBorder.setBackgroundResource(R.drawable.bg_family_contribution_3)
                "#D4934F"
            }
            else -> {
                viewBorder.hide()
                "#65000000"
            }
        }
        val sbc = GlobalUtils.formatColor(sbColor)
        val tvPosition = holder.getView<TextView>(R.id.tv_position)
        val llPosition = holder.getView<View>(R.id.ll_position)
        tvPosition.setTFDinCdc2()
        tvPosition.text = "N0.$position"
        // Both gradient stops are the same colour, so the badge is a flat fill with the corner
        // shape set in getDrawable.
        llPosition.background = getDrawable(intArrayOf(sbc, sbc))
        holder.getView<ImageView>(R.id.sdv_level).setImageResource(ImageHelper.getFamilyLevelPic(item.familyLevel))
        holder.getView<DraweeSpanTextView>(R.id.tv_name).text = EmojiSpanBuilder.buildEmotionSpannable(context, item.familyName)
        val tvLeft = holder.getView<TextView>(R.id.tv_left)
        if (mWeek)
            tvLeft.text = "周贡献 "
        else
            tvLeft.text = "日贡献 "
        val sdv_header = holder.getView<SimpleDraweeView>(R.id.sdv_header)
        sdv_header.loadImage(item.coverPic, 80f, 80f)
        val conContribution = holder.getView<View>(R.id.con_contribution)
        val tvContribution = holder.getView<TextView>(R.id.tv_contribution)

        tvContribution.setTFDinCdc2()
        // A zero or negative contribution hides the whole contribution block rather than showing
        // 0.
        if (item.contribution <= 0)
            conContribution.hide()
        else {
            conContribution.show()
            tvContribution.text = StringHelper.formatNumWithTwoDecimals(item.contribution)
        }

        // A fresh inner adapter and layout manager are attached on every bind, so the recycled
        // inner list shows only this row's users.
        val adapter = FamilyListUserAdapter()
        val recyclerUser = holder.getView<RecyclerView>(R.id.recycler_user)
        recyclerUser.adapter = adapter
        recyclerUser.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // A recycled RecyclerView keeps its decorations, so spacing is added only once; adding it
        // on each bind would widen the gaps every time the row is reused.
        if (recyclerUser.itemDecorationCount <= 0)
            recyclerUser.addItemDecoration(HorizontalItemDecoration3(dp2px(5f)))
        adapter.setNewInstance(item.userRankList)
    }

    /**
     * Builds a rectangle GradientDrawable from the given colours, with corner radii taken from
     * DensityHelper.getCornerRadii.
     */
    private fun getDrawable(colours: IntArray): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.colors = colours
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.cornerRadii = DensityHelper.getCornerRadii(8, 0, 0, 8)
        return gradientDrawable
    }

}
