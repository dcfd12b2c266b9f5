/*
 * Binds each online group member's row: avatar with frame, nickname, age, seal, level image, city
 * and badges. The level image and the age colours depend on sex. The right-hand area depends on
 * how the member's family compares with the adapter's familyId. If the member is in another
 * family, it shows that family's name with a rank style. Otherwise it shows the member's family
 * role image. Rows are recycled, so every view that is shown in one branch is hidden in the other,
 * and no state is left from an earlier row.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.GroupUserInfo
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.ImageHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.widgets.PhotoHeadView
import com.veldalin.jiuliao.core.R

import org.jetbrains.anko.backgroundResource

class OnlineUserAdapter : BaseQuickAdapter<GroupUserInfo, BaseViewHolder>(R.layout.recycler_item_online_user), LoadMoreModule {


    //家族id
    var familyId: Long = 0
    /**
     * Each optional view is shown or hidden on every call, because holders are reused between
     * items.
     */
    override fun convert(holder: BaseViewHolder, item: GroupUserInfo) {
        // The divider is hidden only on the first row.
        holder.setVisible(R.id.view_divider, holder.layoutPosition != 0)
        val headView = holder.getView<PhotoHeadView>(R.id.sdv_header)
        val sealView = holder.getView<SimpleDraweeView>(R.id.sdv_seal)
        // The "!160" suffix and the numbers 50 and 67 are passed to PhotoHeadView as they stand.
        headView.setImage("${item.headPic}!160", item.headFrame, 50, 67)
        holder.setText(R.id.tv_nickname, item.nickname)
            .setText(R.id.tv_age, item.age.toString())
        if (item.sealPic.isEmpty()) {
            sealView.hide()
        } else {
            sealView.show()
            ImageUtils.loadImageWithHeight2(sealView, item.sealPic, dp2px(16))
        }

        val conAge = holder.getView<ConstraintLayout>(R.id.con_age)
        val ivUserLv = holder.getView<SimpleDraweeView>(R.id.tv_user_level)
        val tvCity = holder.getView<TextView>(R.id.tv_city)
        val llUserBage = holder.getView<LinearLayout>(R.id.ll_badges)
        // This is the same tv_age view as above. The sex icon is drawn at its left.
        val tvGender = holder.getView<TextView>(R.id.tv_age)


        var drawable: Drawable? = null
        // Only the exact string "Male" takes this branch. Any other value, including empty, is
        // styled as female and uses charmLevel instead of userLevel.
        if (item.sex == "Male") {//男性
            // A negative level hides the image, but the level image is still loaded below.
            if (item.userLevel < 0) {
                ivUserLv.hide()
            } else {
                ivUserLv.show()
            }
            conAge.backgroundResource = R.drawable.bg_shape_mkf_sex_male
            ImageUtils.loadImageLocal(ivUserLv, ImageHelper.getUserWealthLevelImg(item.userLevel))
            holder.setTextColor(R.id.tv_age, GlobalUtils.formatColor("#63A9FF"))
            drawable = GlobalUtils.getDrawable(R.mipmap.icon_sex_male)
        } else {//女性
            if (item.charmLevel < 0) {
                ivUserLv.hide()
            } else {
                ivUserLv.show()
            }
            conAge.backgroundResource = R.drawable.bg_shape_mkf_sex_female
            holder.setTextColor(R.id.tv_age, GlobalUtils.formatColor("#FF63A4"))
            ImageUtils.loadImageLocal(ivUserLv, ImageHelper.getCharmLevelImg(item.charmLevel))
            drawable = GlobalUtils.getDrawable(R.mipmap.icon_sex_female)

        }
        // setCompoundDrawables does not size drawables itself, so bounds must be set first.
        // Without them the icon would not appear.
        drawable?.let {
            it.setBounds(0, 0, it.getMinimumWidth(), it.getMinimumHeight())
            tvGender.setCompoundDrawables(it, null, null, null)
        } ?: tvGender.setCompoundDrawables(null, null, null, null)
        if (item.city.isEmpty()) {
            tvCity.hide()
        } else {
            tvCity.show()
            tvCity.text = item.city
        }
        if (item.badgesPic.isEmpty()) {
            llUserBage.hide()
        } else {
            llUserBage.show()
            AppHelper.showUserBadge(llUserBage, item.badgesPic)
        }

        val rank = item.joinFamilyRank

        val ivTitle = holder.getView<SimpleDraweeView>(R.id.sdv_user_type)
        val conRank = holder.getView<View>(R.id.con_rank)
        // The string comparison of two Longs works like comparing their values. With the default
        // familyId of 0, any member with a positive joinFamilyId shows the rank block.
        if (item.joinFamilyId > 0L && item.joinFamilyId.toString() != familyId.toString()) {
            conRank.show()
            ivTitle.hide()

            var iconRank = 0
            var bgRank = 0
            var textColor = 0

            // Ranks other than 1 to 3 leave iconRank at 0, and the plain no-rank style is used.
            when (rank) {
                1 -> {
                    iconRank = R.mipmap.icon_family_rank_1
                    bgRank = R.drawable.bg_rank_list_1
                    textColor = GlobalUtils.formatColor("#7D4B01")
                }
                2 -> {
                    iconRank = R.mipmap.icon_family_rank_2
                    bgRank = R.drawable.bg_rank_list_2
                    textColor = GlobalUtils.formatColor("#9E3232")
                }
                3 -> {
                    iconRank = R.mipmap.icon_family_rank_3
                    bgRank = R.drawable.bg_rank_list_3
                    textColor = GlobalUtils.formatColor("#3441A5")
                }
            }

            var familyName = item.joinFamilyName

            // Names longer than 7 characters are cut to 6 plus "...". So "abcdefgh" becomes
            // "abcdef...", while a 7-character name is kept whole.
            if (familyName.length > 7) {
                familyName = familyName.substring(0, 6) + "..."
            }


            // iconRank is non-zero only for ranks 1 to 3. In that case the styled badge replaces
            // the plain label, and the plain label is used otherwise.
            if (iconRank > 0) {
                holder.setImageResource(R.id.iv_rank, iconRank)
                    .setBackgroundResource(R.id.tv_rank, bgRank)
                    .setText(R.id.tv_rank, familyName)
                    .setTextColor(R.id.tv_rank, textColor)
                    .setVisible(R.id.tv_rank, true)
                    .setVisible(R.id.iv_rank, true)
                    .setGone(R.id.tv_rank_no_rank, true)

            } else {
                holder.setText(R.id.tv_rank_no_rank, familyName)
                    .setGone(R.id.tv_rank, true)
                    .setGone(R.id.iv_rank, true)
                    .setVisible(R.id.tv_rank_no_rank, true)
            }
        } else {
            // This path covers members with no family or with the adapter's own family. It shows
            // their role image when one exists.
            conRank.hide()

            if (item.familyRolePic.isNotEmpty()) {
                ivTitle.show()
                ImageUtils.loadImageWithHeight2(ivTitle, item.familyRolePic, dp2px(16))
            } else {
                ivTitle.hide()
            }
        }

    }


}
