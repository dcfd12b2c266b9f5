/*
 * Fills a ranking list whose rows start at rank 4, because the rank text is the adapter position
 * plus four. A row with userId 0 is a placeholder with gray "虚位以待" text, a stock avatar and no
 * contribution; other rows show the user's avatar with frame, nickname and a formatted score. Taps
 * on the avatar and the nickname are reported as child clicks.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.SingleRank
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.setTFDinCdc2
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.widgets.PhotoHeadView
import com.veldalin.jiuliao.core.R
import org.jetbrains.anko.textColor

class RankAdapter : BaseQuickAdapter<SingleRank, BaseViewHolder>(R.layout.recycler_item_rank) {
    init {
        // Registering both views lets the owner's child-click listener tell which one was tapped.
        addChildClickViewIds(R.id.sdv_header, R.id.tv_nickname)
    }

    override fun convert(holder: BaseViewHolder, item: SingleRank) {
        val tv_rank = holder.getView<TextView>(R.id.tv_rank)
        tv_rank.setTFDinCdc2()

        val tv_nickname = holder.getView<TextView>(R.id.tv_nickname)

        // the first three ranks are shown outside this list
        tv_rank.text = (holder.adapterPosition + 3 + 1).toString()

        val sdv_header = holder.getView<PhotoHeadView>(R.id.sdv_header)

        // Both branches set the nickname color and the contribution visibility, because rows are
        // reused and a placeholder row's gray text and hidden score would otherwise carry over to
        // a real user.
        if (item.userId == 0L) {
            tv_nickname.text = "虚位以待"
            holder.setGone(R.id.tv_contribution, true)
            tv_nickname.textColor = GlobalUtils.formatColor("#C5C5C5")
            sdv_header.setImage(R.mipmap.icon_contribution_empty_list, null, 50, 68)
        } else {
            sdv_header.setImage(item.headPic, item.headFrame, 50, 68)
            tv_nickname.textColor = GlobalUtils.getColor(R.color.black_333)
            holder.setText(R.id.tv_nickname, item.nickname)
                    .setVisible(R.id.tv_contribution, true)
                    .setText(R.id.tv_contribution, "贡献值：" + StringHelper.formatNumTwoDecimalsWithUp(item.score))
        }

    }

}
