/*
 * Message page variant that swaps in PAConversationListAdapter and restates the EventBus
 * subscriptions. Each override only calls MessageFragment's handler, while the @Subscribe
 * annotations on this class ask for main-thread delivery.
 */
package com.veldalin.jiuliao.core.ui.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.LocalConversation
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshEvent
import com.veldalin.jiuliao.common.bean.events.LoginEvent
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.bean.events.RefreshAupStrikeUpEvent
import com.veldalin.jiuliao.core.adapter.PAConversationListAdapter
import com.veldalin.jiuliao.core.ui.message.fragment.MessageFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * PA 包的消息页；订阅方法在本类声明，事件索引按本类查找
 */
class A1PAMessageFragment : MessageFragment() {

    companion object {
        fun newInstance(): A1PAMessageFragment = A1PAMessageFragment()
    }

    /**
     * Supplies the conversation list adapter used by MessageFragment.
     */
    override fun createAdapter(): BaseQuickAdapter<LocalConversation, BaseViewHolder> = PAConversationListAdapter()

    /**
     * Behaviour is unchanged from the parent; only the subscription is declared here. The same
     * holds for the three handlers below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun refreshChatRoom(event: ChatRoomRefreshEvent) {
        super.refreshChatRoom(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun loginChange(event: LoginEvent) {
        super.loginChange(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun receivePayResult(event: PayResultEvent) {
        super.receivePayResult(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun refreshAupStrikeUpEvent(event: RefreshAupStrikeUpEvent) {
        super.refreshAupStrikeUpEvent(event)
    }
}
