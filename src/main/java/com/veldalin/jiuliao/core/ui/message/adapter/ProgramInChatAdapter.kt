/*
 * Binds each program in a conversation into a card with name, heat count, cover, city and corner
 * tags. Heat below 10000 is shown as is; larger values are shown divided by 10000 with one
 * decimal, and the user_count_w view is made visible next to them. A right-top tag, when it has
 * data, replaces the live status label; otherwise the label follows the living flag. The left-top
 * tag is hidden in every row.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SingleProgramInConversation
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.setTFDinCdc2
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.widgets.TagView
import com.veldalin.jiuliao.core.R
import java.math.RoundingMode
import java.text.DecimalFormat

class ProgramInChatAdapter : BaseQuickAdapter<SingleProgramInConversation, BaseViewHolder>(R.layout.recycler_item_live_chat_anchor_list) {

    override fun convert(holder: BaseViewHolder, item: SingleProgramInConversation) {
        holder.setText(R.id.anchor_nickname, item.programName)
        val user_count = holder.getView<TextView>(R.id.user_count)
        user_count.setTFDinCdc2()
        val newHeat = item.heatValue
        // Threshold example: 9999 shows "9999" and hides user_count_w, while 10000 takes the
        // scaled branch.
        if (newHeat < 10000) {
            user_count.text = item.heatValue.toString()
            holder.setGone(R.id.user_count_w, true)
        } else {
            // "#.0" with HALF_UP keeps one decimal: heat 15000 gives "1.5" and 123456 gives
            // "12.3".
            val df = DecimalFormat("#.0")
            df.roundingMode = RoundingMode.HALF_UP
            // Dividing by a Double keeps the fraction; without it the division would be
            // whole-number and the decimal would always be 0.
            val resultHeat = newHeat / 10000.toDouble()
            user_count.text = df.format(resultHeat)
            holder.setGone(R.id.user_count_w, false)
        }

        ImageUtils.loadImage(holder.getView<SimpleDraweeView>(R.id.anchorPicture), item.coverPic + "!350", 150f, 150f)
        // Both branches set the city view, since rows are reused: an empty city hides it.
        if (item.city.isEmpty()) {
            holder.setGone(R.id.anchor_city, true)
        } else {
            holder.setGone(R.id.anchor_city, false)
            holder.setText(R.id.anchor_city, item.city)
        }

        ImageUtils.loadImageLocal(holder.getView<SimpleDraweeView>(R.id.bg_shadow),
                R.mipmap.bg_shadow_home_item)


        val tagRightTopView = holder.getView<TagView>(R.id.tag_right_top)
        val tagLeftTopView = holder.getView<TagView>(R.id.tag_left_top)
        tagRightTopView.initProgramTag(2)
        // With tag data the status label is always gone; only without a tag does it depend on
        // living.
        if (item.rightTopTag.isNotEmpty()) {
            tagRightTopView.show()
            tagRightTopView.setData(item.rightTopTag)

            holder.setGone(R.id.tv_author_status, true)
        } else {
            tagRightTopView.hide()

            // Compared with the exact string "True"; any other value, including "true", hides the
            // label.
            if (item.living == "True") {
                holder.setVisible(R.id.tv_author_status, true)
            } else {
                holder.setGone(R.id.tv_author_status, true)
            }
        }
        tagLeftTopView.hide()

    }
}
