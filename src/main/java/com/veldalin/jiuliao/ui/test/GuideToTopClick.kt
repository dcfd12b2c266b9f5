/*
 * Builds a guide-to-top dialog for a fixed test user and queues it with OrderDialogManager instead
 * of showing it directly.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.veldalin.jiuliao.common.bean.beans.GuideTopBean
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.core.ui.dialog.GuideToTopDialog

object GuideToTopClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        // The content text repeats nickname, so change both together to keep the message
        // consistent.
        val bean = GuideToTopDialog.newInstance(
            GuideTopBean(
                headPic = "user/cover/4b59be85e09b432a941ca75a27832c65.jpeg",
                nickname = "测试用户",
                userId = 20002275,
                content = "将与 测试用户 的聊天会话置顶，可以及时关注回复Ta的消息哦～"
            )
        )
        // This only queues the dialog; OrderDialogManager decides whether and when it appears.
        OrderDialogManager.addGlobalOrderDialog(bean)
    }
}
