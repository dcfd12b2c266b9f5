package com.veldalin.jiuliao.message

import android.content.Intent
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.ui.message.activity.SysMsgActivity
import com.veldalin.jiuliao.start.StartFlow
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * System notices (SysMsgActivity, the route that the SystemNotice touch opens): a notice that
 * the IM server pushed from systemNoticeSender shows its title, subtitle and body; one without a
 * touch type offers no 查看详情.
 */
@RunWith(RobolectricTestRunner::class)
class SysMsgTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @Test
    fun pushedNoticeShowsInTheList() {
        MessageFlow.signInAndConnect()
        // Server side: the system sends a notice through IM.
        val content = TextMessage.obtain("""{"context":{"title":"头像审核","subTitle":"审核结果","body":"你的头像已通过审核","touchType":""}}""")
        val message = Message.obtain("systemNoticeSender", Conversation.ConversationType.PRIVATE, content)
        message.senderUserId = "systemNoticeSender"
        RongIMClient.deliverIncomingMessage(message)

        val intent = Intent(RuntimeEnvironment.getApplication(), SysMsgActivity::class.java)
                .putExtra(IntentParamKey.SYS_MSG_ID.name, "systemNoticeSender")
        val activity = StartFlow.launch(SysMsgActivity::class.java, intent)
        StartFlow.waitUntil("the notice") {
            StartFlow.visibleTexts(activity.window.decorView).containsAll(listOf("头像审核", "审核结果", "你的头像已通过审核"))
        }
        assertFalse(StartFlow.visibleTexts(activity.window.decorView).contains("查看详情"))
    }
}
