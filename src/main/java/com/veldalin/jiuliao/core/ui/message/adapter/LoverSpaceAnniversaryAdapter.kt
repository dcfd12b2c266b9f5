/*
 * Binds a couple-space list of anniversaries and birthdays. The top text and countdown come from
 * diffDays, and the avatars come from the male and female users, which must be assigned before
 * rows bind. Ordinary anniversaries show both partners, female left and male right. Birthdays show
 * only the partner whose userId matches, beside a gift picture.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.ChatUser
import com.veldalin.jiuliao.common.bean.beans.SingleAnniversary
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils.loadImage
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.LoverSpaceViewModel

/**
 * CP空间-纪念日、生日 adapter
 */
class LoverSpaceAnniversaryAdapter :
    BaseQuickAdapter<SingleAnniversary, BaseViewHolder>(R.layout.recycler_item_lover_space_anniversary) {

    /**
     * While either is null, convert returns at once and leaves the row's views untouched.
     */
    var male: ChatUser? = null
    var female: ChatUser? = null


    override fun convert(holder: BaseViewHolder, item: SingleAnniversary) {
        if (male == null || female == null) {
            return
        }
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        val tvTime = holder.getView<TextView>(R.id.tv_time)

        when {
            // diffDays of 0 means today and a positive value is the days left. Anything below zero
            // blanks both texts.
            item.diffDays == 0 -> {//今天
                tvContent.text = "今天是" + item.festivalName
                tvTime.text = item.festivalDesc
            }
            item.diffDays > 0 -> {
                // Birthday text is written later, once it is known whose birthday it is, so only
                // other anniversaries get their text here.
                if (item.birthday != "True") {
                    tvContent.text = "距离" + item.festivalName
                }
                var last = "还有${item.diffDays}天"
                val span = SpannableString(last)
                // Only the number is coloured. For diffDays 12 the text is 还有12天, and the span
                // covers indices 2 to 4, the two digits.
                span.setSpan(
                    ForegroundColorSpan(GlobalUtils.formatColor("#F65895")),
                    2,
                    item.diffDays.toString().length + 2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                tvTime.text = span
            }
            //纪念日已经过完
            else -> {
                tvContent.text = ""
                tvTime.text = ""

            }
        }

        val sdvLeftHeader = holder.getView<SimpleDraweeView>(R.id.sdv_left)
        val sdvLeftFlag = holder.getView<SimpleDraweeView>(R.id.sdv_left_flag)
        val sdvRightHeader = holder.getView<SimpleDraweeView>(R.id.sdv_right)
        val sdvRightFlag = holder.getView<SimpleDraweeView>(R.id.sdv_right_flag_list)

        var currentIsMale = true

        // A birthday whose userId matches neither partner stops binding here, after the texts
        // above are already set.
        if (item.birthday == "True") {//生日
            //判断是 男生 还是 女生的生日
            when (item.userId) {
                male!!.userId -> {
                    currentIsMale = true
                }
                female!!.userId -> {
                    currentIsMale = false
                }
                else -> return
            }
            // The right avatar and its flag are removed and the gift picture takes their place.
            // The left avatar shows the partner whose birthday it is.
            holder.setGone(R.id.sdv_right, true)
                .setGone(R.id.sdv_right_flag_list, true)
                .setVisible(R.id.sdv_gift, true)
                .apply {
                    loadImage(
                        holder.getView<SimpleDraweeView>(R.id.sdv_gift),
                        item.pic,
                        61f,
                        50f
                    )
                    //设置左侧 头像
                    LoverSpaceViewModel.showHeaderAndFlag(
                        if (currentIsMale) male!! else female!!,
                        sdvLeftHeader,
                        sdvLeftFlag
                    )
                    if (item.diffDays == 0)
                        tvContent.text =
                            "今天是" + (if (currentIsMale) male!!.nickname else female!!.nickname) + "生日"
                    else
                        tvContent.text =
                            "距离" + (if (currentIsMale) male!!.nickname else female!!.nickname) + "生日"
                }
        } else {
            // Visibility is set explicitly in both branches because a recycled row may have shown
            // the other layout before.
            holder.setVisible(R.id.sdv_right, true)
                .setVisible(R.id.sdv_right_flag_list, true)
                .setGone(R.id.sdv_gift, true)
                .apply {
                    LoverSpaceViewModel.showHeaderAndFlag(female!!, sdvLeftHeader, sdvLeftFlag)
                    LoverSpaceViewModel.showHeaderAndFlag(male!!, sdvRightHeader, sdvRightFlag)
                }
        }
    }
}
