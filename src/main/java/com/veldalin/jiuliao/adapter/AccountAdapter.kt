/*
 * Binds one row per account: a 56x56 avatar, the nickname and the numeric user id, with a check
 * mark shown only on the row whose user id equals the current session's id.
 */
package com.veldalin.jiuliao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.bean.beans.SingleAccount
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.utils.SessionUtils

class AccountAdapter : BaseQuickAdapter<SingleAccount, BaseViewHolder>(R.layout.recycler_item_account) {
    override fun convert(holder: BaseViewHolder, item: SingleAccount) {
        val imageView = holder.getView<SimpleDraweeView>(com.chusu.puai.R.id.sdv_header)
        imageView.loadImage(item.headPic, 56f, 56f)
        // The check mark is computed at bind time, so it moves to another row only when rows are
        // rebound.
        holder.setText(com.chusu.puai.R.id.tv_nickname, item.nickname)
                .setText(R.id.tv_iden, item.userId.toString())
                .setVisible(R.id.iv_choose, SessionUtils.getUserId() == item.userId)
    }
}
