/*
 * Handles the send button. In order, it checks that no send request is running, that a gift is
 * selected and that the target user id is positive, showing a toast for the last two. It then
 * hides the count list and reads the count from the count label. If the gift is a bag gift with a
 * positive bag count below the requested count, a confirm dialog offers to send the whole bag
 * count instead. Otherwise the fragment sends the gift with the typed count.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.view.View
import android.widget.TextView

import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R

internal class SendGiftFragmentSendGiftClickListener(val factory: SendGiftFragmentSendGiftClickListenerFactory) :
    View.OnClickListener {

    override fun onClick(v: View) {
        if (factory.fragment.sendRequesting) {
            //正在请求
            return
        }

        val selectedGift = factory.fragment.selectedGift
        if (null == selectedGift) {
            ToastUtils.show("选择要送出的礼物喔~")
            return
        }
        // A missing target user object yields 0, which the check below rejects like any other
        // non-positive id.
        val targetUserId = factory.fragment.viewModel.chatUserInfo.targetUserObj?.userId ?: 0L
        if (targetUserId <= 0L) {
            ToastUtils.show("请选择要送礼的人")
            return
        }

        if (null != selectedGift) {
            factory.fragment.hideCountListView()
            //根据数量显示
            try {
                //数量
                val tv = factory.fragment.view!!.findViewById<TextView>(R.id.sendCountLabel)!!
                // Empty or non-numeric label text becomes 0, and the tap is then dropped without a
                // message.
                val count: Int = tv.text.toString().toIntOrNull() ?: 0
                if (count <= 0) {
                    return
                }
                //包裹里的可以选择数量
                if (selectedGift.bagCount > 0 && selectedGift.bag && count > selectedGift.bagCount) {
                    //大于包裹中数量
                    val dialog =
                        MyAlertDialog(
                            factory.fragment.requireActivity()
                        )
                    dialog.showAlertWithOKAndCancel(
                        "是否一次性送出${selectedGift.bagCount}个" + "${selectedGift.giftName}？",
                        MyAlertDialog.MyDialogCallback(SendGiftFragmentCancelAction,SendGiftFragmentSendGiftConfirmAction(selectedGift,this)),
                        "提示",
                        "全部送出",
                        "再想想"
                    )
                    return
                }
                factory.fragment.realSendGift(selectedGift, count)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }

}
