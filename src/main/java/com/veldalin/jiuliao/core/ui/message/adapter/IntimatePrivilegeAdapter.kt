/*
 * Binds one row of an intimacy-level privilege list, showing the level, an action/privilege/suffix
 * sentence, an optional introduction and icon, and a flag for the current or next stage. convert
 * fills the texts first. It then uses the pair of status and type to pick the level icon, the row
 * background and one text colour, which it hands to updateColor so the row's text views match. The
 * action image is shown only when the item's touch icon is non-empty, and taps on it go to the
 * child-click listener because its id is registered at construction.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.SingleIntimatePrivilege
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.core.R

/**
 * 亲密度等级特权 Adapter
 */
class IntimatePrivilegeAdapter :
    BaseQuickAdapter<SingleIntimatePrivilege, BaseViewHolder>(R.layout.recycler_item_intimate_privilege_act) {
    /**
     * Values of the item's type field that convert compares against; any other type gets no flag
     * label.
     */
    companion object {
        //下一等级标识
        const val Next = "Next"
        //当前等级
        const val Current = "Current"
    }

    init {
        // Registers the action image so its taps arrive through the adapter's child-click
        // callback.
        addChildClickViewIds(R.id.sdv_action)
    }

    override fun convert(holder: BaseViewHolder, item: SingleIntimatePrivilege) {
        //设置默认状态
        val position = holder.layoutPosition
        // The arrow is shown on every row except the last, so with five items position 4 has none.
        // The waiting notice is gone for every status except WaitComplete.
        holder.setVisible(R.id.iv_arrow, position != itemCount - 1)
            .setGone(R.id.tv_wait_complete, item.status != "WaitComplete")


        val tvLevel = holder.getView<TextView>(R.id.tv_level)
        val sdvPic = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
        val tvFormerContent = holder.getView<TextView>(R.id.tv_formar_content)
        val tvMiddleContent = holder.getView<TextView>(R.id.tv_middle_content)
        val tvLatterContent = holder.getView<TextView>(R.id.tv_latter_content)
        val tvFlag = holder.getView<TextView>(R.id.tv_flag)

        val tvIntroduce = holder.getView<TextView>(R.id.tv_introduce)

        val ivPic = holder.getView<ImageView>(R.id.iv_pic)

        val conContent = holder.getView<View>(R.id.con_content)
        tvLevel.text = "Lv." + item.intimateLevel + " "
        // The spaces around the privilege, and after the level, keep it apart from the
        // neighbouring text views in the sentence.
        tvMiddleContent.text = " " + item.privilege + " "
        tvLatterContent.text = item.suffix

        // An empty attach hides the introduction line instead of leaving a blank gap.
        if (item.attach.length > 0) {
            tvIntroduce.show()
            tvIntroduce.text = item.attach
        } else {
            tvIntroduce.hide()
        }

        when (item.type) {
            Current -> {
                tvFlag.show()
                tvFlag.text = "当前解锁"
            }
            Next -> {
                tvFlag.show()
                tvFlag.text = "下一阶段"
            }
            else -> {
                tvFlag.hide()
            }
        }


        // When the 20dp icon sits before the action text, a leading space separates them; without
        // an icon the text starts flush.
        if (item.icon.length > 0) {
            sdvPic.show()
            ImageUtils.loadImageWithHeight2(sdvPic, item.icon, dp2px(20))
            tvFormerContent.text = " " + item.action
        } else {
            sdvPic.hide()
            tvFormerContent.text = item.action
        }
        // Wait rows of type Next, and Current rows in WaitComplete, Unlocked or Finish, get white
        // text. Other Wait rows get the dark colour, and the remaining rows get the light pink. A
        // status outside these four changes none of the icon, background or colour.
        when (item.status) {
            "Wait" -> {
                //未达成
                if (item.type == Next) {
                    //下一阶段
                    ivPic.setImageResource(R.mipmap.icon_intimate_level_next)
                    conContent.setBackgroundResource(R.drawable.bg_intimate_level_next)
                    updateColor(holder, Color.WHITE)
                } else {
                    //未解锁
                    ivPic.setImageResource(R.mipmap.icon_intimate_level_lock)
                    conContent.setBackgroundResource(R.drawable.bg_white_8)
                    updateColor(holder, GlobalUtils.formatColor("#933157"))
                }
            }
            "WaitComplete" -> {
                //等待完成
                if (item.type == Current) {
                    //当前解锁
                    ivPic.setImageResource(R.mipmap.icon_intimate_level_current)
                    conContent.setBackgroundResource(R.drawable.bg_intimate_level_current)
                    updateColor(holder, Color.WHITE)


                } else {
                    //待解锁
                    ivPic.setImageResource(R.mipmap.icon_intimate_level_unlock_no_complete)
                    conContent.setBackgroundResource(R.drawable.bg_intimate_level_done)
                    updateColor(holder, GlobalUtils.formatColor("#D696AE"))
                }
            }
            "Unlocked", "Finish" -> {
                //已解锁或已完成
                if (item.type == Current) {
                    //当前解锁
                    ivPic.setImageResource(R.mipmap.icon_intimate_level_current)
                    conContent.setBackgroundResource(R.drawable.bg_intimate_level_current)
                    updateColor(holder, Color.WHITE)


                } else {
                    //已解锁
                    ivPic.setImageResource(R.mipmap.icon_intimate_level_done)
                    conContent.setBackgroundResource(R.drawable.bg_intimate_level_done)
                    updateColor(holder, GlobalUtils.formatColor("#D696AE"))


                }
            }
        }

        /**
         * 操作按钮
         */
        val sdvAction = holder.getView<SimpleDraweeView>(R.id.sdv_action)
        val touch=item.touch
        // An empty touch icon hides the action image, so the button cannot be tapped; otherwise it
        // loads at a 22dp height.
        if (touch.icon.length>0){
            sdvAction.show()
            ImageUtils.loadImageWithHeight2(sdvAction,touch.icon,dp2px(22))
        }else{
            sdvAction.hide()
        }

    }

    /**
     * 更新文字颜色
     */
    private fun updateColor(holder: BaseViewHolder, color: Int) {
        // Sets the same colour on all five text views, including the introduction while hidden, so
        // each status branch recolours the whole row in one call.
        val tvLevel = holder.getView<TextView>(R.id.tv_level)
        val tvFormerContent = holder.getView<TextView>(R.id.tv_formar_content)
        val tvMiddleContent = holder.getView<TextView>(R.id.tv_middle_content)
        val tvLatterContent = holder.getView<TextView>(R.id.tv_latter_content)
        val tvIntroduce = holder.getView<TextView>(R.id.tv_introduce)
        tvLevel.setTextColor(color)
        tvFormerContent.setTextColor(color)
        tvMiddleContent.setTextColor(color)
        tvLatterContent.setTextColor(color)
        tvIntroduce.setTextColor(color)
    }
}
