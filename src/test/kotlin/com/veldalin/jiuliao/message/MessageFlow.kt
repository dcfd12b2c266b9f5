package com.veldalin.jiuliao.message

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.database.table.Session
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.FamilyMembersActivity
import com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity
import com.veldalin.jiuliao.core.ui.message.fragment.SendGiftFragment
import com.veldalin.jiuliao.start.StartFlow
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import java.io.File
import java.time.Duration

/**
 * What the messaging tests share: a signed-in user connected to the IM stand-in, and a text
 * message from another user as the IM server would push it.
 */
object MessageFlow {

    /** Signs in a seed user (10001 by default) and connects it to IM as the app's start does. */
    fun signInAndConnect(mobile: String = "13800000001"): Session {
        StartFlow.prepare()
        val session = StartFlow.signIn(mobile)
        // Server side: the IM server accepts the token that the login handed out.
        RongIMClient.registerToken(session.imToken, session.userId.toString())
        RongCloudManager.startMessageConsumer()
        var connected = false
        RongCloudManager.connectRongCloudServerWithComplete({ connected = it }, true)
        StartFlow.waitUntil("the IM connection") { connected }
        return session
    }

    /** A text from [fromId] ([nickname]) to the signed-in user. */
    fun receiveText(fromId: Long, nickname: String, text: String) {
        val content = TextMessage.obtain(text)
        content.extra = JsonUtil.serializeAsString(RoomUserChatExtra(userId = fromId, senderId = fromId, nickname = nickname))
        val message = Message.obtain(fromId.toString(), Conversation.ConversationType.PRIVATE, content)
        message.senderUserId = fromId.toString()
        RongIMClient.deliverIncomingMessage(message)
    }

    /** The private chat with [userId] ([nickname]; 山川 (10003) by default), as the chat list opens it, for the user signed in. */
    fun openPrivateChat(userId: Long = 10003L, nickname: String = "山川"): PrivateConversationActivity = StartFlow.launch(PrivateConversationActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PrivateConversationActivity::class.java)
                    .putExtra("TargetUserId", userId).putExtra("NICKNAME", nickname))

    /** [text] typed into the private [chat]'s box and sent with its send button. */
    fun sendText(chat: PrivateConversationActivity, text: String) {
        chat.findViewById<EditText>(R.id.et_content).setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        StartFlow.tap(chat.findViewById(R.id.tv_send))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** [mobile] signed in and connected, the family chat 晚风小筑 (31) open with its name shown. */
    fun openFamilyChat(mobile: String = "13800000001"): GroupConversationActivity {
        signInAndConnect(mobile)
        val chat = StartFlow.launch(GroupConversationActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), GroupConversationActivity::class.java).putExtra("TargetUserId", 31L))
        StartFlow.waitUntil("the family's name") { StartFlow.visibleTexts(chat.window.decorView).contains("晚风小筑") }
        return chat
    }

    /**
     * The family chat 晚风小筑 (31) with its gift panel open (its gift button) and 青柠 (10002)
     * chosen as the receiver in the family's member list.
     */
    fun openFamilyGiftPanel(): Pair<GroupConversationActivity, SendGiftFragment> {
        val group = openFamilyChat()
        StartFlow.tap(group.findViewById(R.id.tv_gift))
        var panel: SendGiftFragment? = null
        StartFlow.waitUntil("the gift panel") {
            panel = group.supportFragmentManager.findFragmentByTag("SendGiftFragment") as? SendGiftFragment
            panel?.view?.findViewById<View>(R.id.ll_chose_user)?.isShown == true && StartFlow.visibleTexts(panel!!.requireView()).contains("跑车")
        }
        val view = panel!!.requireView()
        StartFlow.tap(view.findViewById(R.id.ll_chose_user))
        val request = shadowOf(group).nextStartedActivityForResult
        val members = StartFlow.launch(FamilyMembersActivity::class.java, request.intent)
        StartFlow.waitUntil("the member list") { StartFlow.visibleTexts(members.window.decorView).contains("青柠") }
        val list = members.findViewById<RecyclerView>(R.id.recycler_view)
        StartFlow.tap((0 until list.childCount).map { list.getChildAt(it) }.first { "青柠" in StartFlow.visibleTexts(it) })
        shadowOf(group).receiveResult(request.intent, shadowOf(members).resultCode, shadowOf(members).resultIntent)
        StartFlow.backTo(group)
        StartFlow.waitUntil("the chosen member") { StartFlow.visibleTexts(view).contains("青柠") }
        return group to panel!!
    }

    /** Taps the gift named [name] in the first page of a gift panel's [pager] (its gifts or its bag). */
    fun pickGift(panel: View, name: String, pager: Int = R.id.giftViewPager) {
        val pages = panel.findViewById<ViewPager>(pager)
        val grid = (0 until pages.childCount).map { pages.getChildAt(it) as RecyclerView }.first { it.isShown }
        StartFlow.tap((0 until grid.childCount).map { grid.getChildAt(it) }.first { name in StartFlow.visibleTexts(it) })
    }

    /** Taps the chat's 图片 and answers the gallery with a picture [name] of [bytes], as PictureSelector does; returns the file. */
    fun pickGalleryPicture(chat: Activity, name: String, bytes: ByteArray): File {
        StartFlow.tap(chat.findViewById(R.id.tv_pic))
        var gallery: ShadowActivity.IntentForResult? = null
        StartFlow.waitUntil("the gallery") { shadowOf(chat).nextStartedActivityForResult?.also { gallery = it } != null }
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(bytes) }
        val picked = LocalMedia().apply { path = picture.path; mimeType = "image/png" }
        shadowOf(chat).receiveResult(gallery!!.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(picked)))
        return picture
    }
}
