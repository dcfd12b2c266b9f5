/*
 * Renders each FamilyOperateBean row of the family-manager action list. The action label shows the
 * operation name, with 解除 prefixed once the operation is already applied, and a countdown line
 * appears only while seconds is positive.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.FamilyOperateBean
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.core.R

class FamilyManagerActionAdapter(layoutId: Int) :
    BaseQuickAdapter<FamilyOperateBean, BaseViewHolder>(layoutId, null) {

    override fun convert(holder: BaseViewHolder, item: FamilyOperateBean) {
        holder.setText(R.id.tv_action, if (item.operated) "解除${item.operationName}" else item.operationName)
        // Both branches set visibility because holders are reused, so a row with zero or negative
        // seconds must hide a countdown left by an earlier item.
        if (item.seconds > 0) {
            holder.setGone(R.id.tv_title_01, false)
                    .setText(R.id.tv_title_01, "剩余" + item.operationName + "时间：${TimeUtils.countDownTimeFormat6(item.seconds)}")
        } else {
            holder.setGone(R.id.tv_title_01, true)
        }
    }


}
