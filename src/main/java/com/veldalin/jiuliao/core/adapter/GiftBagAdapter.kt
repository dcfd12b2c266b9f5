package com.veldalin.jiuliao.core.adapter

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SingleGiftBag
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.core.R

class GiftBagAdapter : BaseQuickAdapter<SingleGiftBag, BaseViewHolder>(R.layout.recycler_item_gift_bag) {

    init {
        // Registering the button as a child view lets the item-child click listener receive its
        // clicks. The button is disabled once the bag is received.
        addChildClickViewIds(R.id.iv_recharge)
    }

    override fun convert(holder: BaseViewHolder, item: SingleGiftBag) {

        val sdvRebate = holder.getView<SimpleDraweeView>(R.id.sdv_rebate)
        ImageUtils.loadImageWithHeight2(sdvRebate, item.rebatePic, dp2px(39))

        val recyclerAward = holder.getView<RecyclerView>(R.id.recycler_view_award)
        // A new award adapter is created on every bind. It replaces whatever adapter the recycled
        // row held before.
        val adapter = GiftBagAwardAdapter()
        adapter.setNewInstance(item.awardList)

        recyclerAward.adapter = adapter
        recyclerAward.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        val btnRecharge = holder.getView<View>(R.id.iv_recharge)

        val tvOriginTitle = holder.getView<TextView>(R.id.tv_origin_title)
        val tvOrigin = holder.getView<TextView>(R.id.tv_origin)
        val tvCurrent = holder.getView<TextView>(R.id.tv_current)

        // Only the exact string "True" counts as received. Null, "true" or any other value takes
        // the purchasable branch.
        if (item.received == "True") {
            btnRecharge.isEnabled = false
            tvOriginTitle.hide()
            tvOrigin.hide()
            tvCurrent.text = "已领取"
            setTextViewStyles(tvCurrent, false)
        } else {
            btnRecharge.isEnabled = true
            tvOriginTitle.show()
            tvOrigin.show()
            tvOrigin.text = item.originalPrice.toString()
            tvCurrent.text = "${item.currentPrice}元领取"
            showMiddleLine(tvOrigin)
            setTextViewStyles(tvCurrent, true)
            setTextViewStyles(tvOrigin, true)
            setTextViewStyles(tvOriginTitle, true)
        }
    }

    /**
     * 展示中间删除线
     */
    private fun showMiddleLine(tv: TextView) {
        // Assigning the flags replaces every existing paint flag with just strike-through and
        // anti-alias.
        tv.paint.flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)//删除线
    }

    private fun setTextViewStyles(text: TextView, light: Boolean) {
        val textPaint = text.paint
        // The gradient runs vertically from y=0 to y=textSize. With a 42px text size the colour
        // shifts over the first 42px, and anything below is clamped to the end colour.
        val width = textPaint.textSize
        val shader = if (light)
            LinearGradient(
                0f,
                0f,
                0f,
                width,
                GlobalUtils.formatColor("#B84D18"),
                GlobalUtils.formatColor("#C46111"),
                Shader.TileMode.CLAMP
            )
        else
            LinearGradient(
                0f,
                0f,
                0f,
                width,
                GlobalUtils.formatColor("#515151"),
                GlobalUtils.formatColor("#636363"),
                Shader.TileMode.CLAMP
            )
        // A shader on the paint overrides the TextView's text colour. Invalidating redraws the
        // view with the new gradient.
        text.paint.shader = shader
        text.invalidate()
    }
}
