package com.veldalin.jiuliao.ui.test

import android.view.View
import com.veldalin.jiuliao.common.bean.message.TopPushCommonBean
import com.veldalin.jiuliao.common.manager.TopDialogManager

object TopDialogClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        // The arguments are positional, so they must follow the TopPushCommonBean constructor
        // order; the second one (icon) is empty.
        val bean = TopPushCommonBean(
            "targetUser.headPic", "", "缘分匹配", "已为你主动搭讪对方", "PrivateChat", "20004900", "去看看"
        )
        TopDialogManager.showCommonTopDialog(bean)
    }
}
