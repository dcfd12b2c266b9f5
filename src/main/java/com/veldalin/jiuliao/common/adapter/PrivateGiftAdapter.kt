/*
 * Binds private-chat gifts into grid cells and marks the one held in selectedGift with a selected
 * background and a pulsing icon. A cell is either a blank placeholder or shows name, price, icon
 * and one TagView per comma-separated tag. Because holders are reused, each normal bind restores
 * what the placeholder path hides and clears what an earlier bind added.
 */
package com.veldalin.jiuliao.common.adapter

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.bean.beans.ChatGift
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.widgets.TagView
import org.jetbrains.anko.backgroundDrawable

class PrivateGiftAdapter : BaseQuickAdapter<ChatGift, BaseViewHolder>(R.layout.item_cmp_gift_private) {

    companion object {
        /**
         * In the companion object, so every instance of this adapter shares it; matching is by
         * reference (===), so an equal but different ChatGift is not selected.
         */
        var selectedGift: ChatGift? = null
    }

    override fun convert(vh: BaseViewHolder, item: ChatGift) {
        // A chatGiftId of -100 is a placeholder cell. All its content is hidden and its background
        // is cleared.
        if (item.chatGiftId == -100) {
            vh.setGone(R.id.gift_name, true)
                .setGone(R.id.gift_icon, true)
                .setGone(R.id.gift_price, true)
                .setGone(R.id.ll_tag, true)
                .setGone(R.id.giftBagInfo, true)//屏蔽背包
            vh.itemView.backgroundDrawable = null
            return
        }
        val itemView = vh.itemView

        val tagLayout = vh.getView<LinearLayout>(R.id.ll_tag)
        if (selectedGift === item) {
            itemView.backgroundDrawable = GlobalUtils.getDrawable(R.drawable.shape_gift_selected_bg)
        } else {
            itemView.backgroundDrawable = GlobalUtils.getDrawable(R.drawable.bg_gift_item_bg)
        }

        val tags = item.tagContent
        var temp: List<String>? = null
        // The string is split on every comma with no trimming, so "a,b" gives two tags.
        if (!tags.isNullOrEmpty()) {
            // An empty tagContent gives no tags.
            temp = tags.split(",")
        }

        val tagLists = temp
        // Tag views from an earlier bind are removed first so they don't pile up on a reused
        // holder.
        tagLayout.removeAllViews()
        if (tagLists == null || tagLists.isEmpty()) {
            tagLayout.hide()
        } else {
            tagLayout.show()
            for (tag in tagLists) {
                val tagView =
                        TagView(context)
                tagLayout.addView(tagView)
                tagView.show()
                tagView.setAlignRight()
                tagView.giftTag = true
                tagView.setData(tag)
            }
        }

        // Setting name and price visible again undoes a placeholder bind on the same holder.
        vh.setText(R.id.gift_name, item.giftName)
                .setText(R.id.gift_price, "${item.beans}")
                .setVisible(R.id.gift_price, true)
                .setVisible(R.id.gift_name, true)

        val imgView = vh.getView<SimpleDraweeView>(R.id.gift_icon)
        imgView.show()
        // A null pic is passed as an empty string.
        ImageUtils.loadImage(imgView, item.pic ?: "", 78f, 69f)

        vh.getView<TextView>(R.id.giftBagInfo).hide()

        if (item === selectedGift) {
            playAnim(imgView)
        } else {
            imgView.clearAnimation()
        }
    }

    /**
     * Does nothing if the view already holds an animation, so rebinding the selected cell doesn't
     * restart the pulse; otherwise the icon scales from 0.7 to 1 about its centre over 500 ms,
     * reverses, and repeats without end, one full pulse per second.
     */
    private fun playAnim(view: View) {
        val anim = view.animation
        if (anim != null) {
            return
        }

        val animation =
                ScaleAnimation(
                        0.7f, 1f, 0.7f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                )
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = ValueAnimator.INFINITE
        animation.duration = 500
        view.startAnimation(animation)
    }

}
