/*
 * Shows the private conversation list from RongIMClient, with unread counts, plus a toggle for the
 * chat-up switch. queryConversationList loads PRIVATE conversations and maps them to
 * LocalConversation. It fills the adapter, stores the conversations' users in the local database
 * on an IO coroutine and toggles the empty label. It runs on every onResume, on each incoming
 * private message through MessageProcessor, on a login event and when the parent calls it.
 * Chat-room, payment and strike-up events instead make the shared MessageTabViewModel call
 * chatRoom.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.bean.LocalConversation
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshEvent
import com.veldalin.jiuliao.common.bean.events.LoginEvent
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.bean.events.RefreshAupStrikeUpEvent
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.database.HuanQueDatabase
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity
import com.veldalin.jiuliao.core.ui.message.viewmodel.MessageTabViewModel

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.fragment_message.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息页：私聊会话列表（未读数）与搭讪开关
 */
open class MessageFragment : BaseFragment() {

    companion object {
        fun newInstance(): MessageFragment = MessageFragment()
    }

    private val mViewModel: MessageTabViewModel by activityViewModels()

    /**
     * The adapter is built during construction through the open createAdapter. An override
     * therefore runs before a subclass's own fields are initialized and must not depend on them.
     * noticeTitles is declared below but is only read at bind time, by which point it is set.
     */
    private val mAdapter = createAdapter()

    /**
     * 会话列表的适配器，PA 包换成 PAConversationListAdapter
     */
    open fun createAdapter(): BaseQuickAdapter<LocalConversation, BaseViewHolder> = object : BaseQuickAdapter<LocalConversation, BaseViewHolder>(R.layout.recycler_item_conversation) {
        // The unread label is hidden when the count is zero or below. The content is shown only
        // when it is a String and is empty otherwise.
        override fun convert(holder: BaseViewHolder, item: LocalConversation) {
            // The title falls back from the user's nickname, to the fixed titles for the praise
            // and comment notice senders, to the raw targetId.
            holder.setText(R.id.tv_nickname, item.showUserInfo?.nickname ?: noticeTitles[item.targetId] ?: item.targetId)
                    .setText(R.id.tv_content, item.content as? String ?: "")
                    .setText(R.id.tv_time, TimeUtils.formatMessageListTime(item.recentTime))
                    .setText(R.id.tv_unread, item.unreadCount.toString())
                    .setGone(R.id.tv_unread, item.unreadCount <= 0)
        }
    }

    /** 点赞、评论通知会话的标题（同 PAConversationListAdapter） */
    private val noticeTitles = mapOf("praiseNoticeSender" to "点赞", "commentNoticeSender" to "评论")

    override fun getLayoutId(): Int = R.layout.fragment_message

    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rv_conversation.layoutManager = LinearLayoutManager(requireContext())
        rv_conversation.adapter = mAdapter
        // Notice senders are routed by their fixed targetId. Every other targetId is treated as a
        // user id and converted with toLong, so private conversation ids must be numeric.
        mAdapter.onAdapterClickNew { _, _, position ->
            val item = mAdapter.getItemOrNull(position) ?: return@onAdapterClickNew
            // 通知类会话打开通知列表
            when (item.targetId) {
                "systemNoticeSender" -> AppHelper.openTouch("SystemNotice", activity = requireActivity())
                "friendNoticeSender" -> AppHelper.openTouch("FriendNotice", activity = requireActivity())
                // 点赞、评论通知没有列表页（README: Held out）
                "praiseNoticeSender", "commentNoticeSender" -> Unit
                else -> PrivateConversationActivity.newInstance(requireActivity(), item.targetId.toLong(), item.showUserInfo?.nickname ?: "")
            }
        }

        // Only the exact value "Open" reads as on. Any other value, including null, shows the
        // switch as closed.
        mViewModel.chatUpStatus.observe(viewLifecycleOwner) {
            tv_chat_up_status.text = if (it == "Open") "搭讪：已开启" else "搭讪：已关闭"
        }

        // 收到私聊消息时刷新会话列表
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.PrivateMessageProcess {
            // Reloads the whole list rather than updating a single row.
            override fun process(data: ChatParseMessage) {
                queryConversationList()
            }
        })
    }

    override fun initEvents(rootView: View) {
        tv_chat_up_status.onClickNew {
            // Sends the opposite of the current value. If no value has arrived yet, the request is
            // "Open".
            mViewModel.updateChatUpStatus(if (mViewModel.chatUpStatus.value == "Open") "Close" else "Open")
        }
    }

    override fun onResume() {
        super.onResume()
        // Both reloads run each time the page resumes. Because MessageParentFragment caps the
        // hidden page at STARTED, this only happens once the message page is shown.
        mViewModel.chatRoom()
        queryConversationList()
    }

    fun queryConversationList() {
        RongIMClient.getInstance().getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(list: List<Conversation>?) {
                // The callback can arrive after the view is gone. Returning here keeps setList and
                // the synthetic view lookups from touching a destroyed view.
                if (view == null) return
                val conversations = list.orEmpty().map { RongMessageUtils.conversion2LocalConversation(it) }
                mAdapter.setList(conversations)
                // 会话里的用户记为最近联系人
                val users = conversations.mapNotNull { it.showUserInfo }.filter { it.userId > 0 }
                // Only users with a positive userId are written, and the database insert runs on
                // the IO dispatcher, off the main thread.
                lifecycleScope.launch(Dispatchers.IO) { HuanQueDatabase.instance.chatUserDao().insert(users) }
                tv_empty.visibility = if (conversations.isEmpty()) View.VISIBLE else View.GONE
            }

            // Errors are ignored, so the previous list and empty state stay on screen.
            override fun onError(errorCode: RongIMClient.ErrorCode?) {
            }
        }, Conversation.ConversationType.PRIVATE)
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread. This handler, the pay-result
     * handler and the strike-up handler all only reload chatRoom.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun refreshChatRoom(event: ChatRoomRefreshEvent) {
        mViewModel.chatRoom()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun loginChange(event: LoginEvent) {
        // A login change reloads the conversation list but not the chat-room state.
        queryConversationList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun receivePayResult(event: PayResultEvent) {
        mViewModel.chatRoom()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun refreshAupStrikeUpEvent(event: RefreshAupStrikeUpEvent) {
        mViewModel.chatRoom()
    }

    override fun onDestroyView() {
        // Unregisters the processor added in initViews, so incoming messages stop calling
        // queryConversationList once the view is gone.
        MessageProcessor.removeProcessors(this)
        super.onDestroyView()
    }
}
