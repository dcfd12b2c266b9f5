package com.veldalin.jiuliao.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.RedPacketInfo
import com.veldalin.jiuliao.common.bean.beans.RemoveFamilyEvent
import com.veldalin.jiuliao.common.bean.beans.UserUpLevelBean
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshUserInfo
import com.veldalin.jiuliao.common.bean.events.QuitFamilyEvent
import com.veldalin.jiuliao.common.bean.events.RedPacketBean
import com.veldalin.jiuliao.common.bean.events.RongConnectEvent
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.viewmodel.SendGiftViewModel
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.ChatMemePart
import com.veldalin.jiuliao.core.ui.message.fragment.ContributionFragment
import com.veldalin.jiuliao.core.ui.message.fragment.RedPacketFragment
import com.veldalin.jiuliao.core.ui.message.fragment.SendRedPacketFragment
import com.veldalin.jiuliao.core.ui.message.viewmodel.GroupConversationViewModel

import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import kotlinx.android.synthetic.main.activity_group_conversation.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 家族聊天页，路由 /message/activity/GroupConversationActivity
 * 参数：TargetUserId 家族id（0 时随机进入一个家族），NICKNAME 家族名，source_type 入口
 */
class GroupConversationActivity : BaseActivity() {

    companion object {
        fun newInstance(activity: Activity, familyId: Long, familyName: String = "", source: String = "") {
            val intent = Intent(activity, GroupConversationActivity::class.java)
            intent.putExtra("TargetUserId", familyId)
            intent.putExtra("NICKNAME", familyName)
            intent.putExtra("source_type", source)
            activity.startActivity(intent)
        }
    }

    private val mViewModel: GroupConversationViewModel by viewModels()

    /** 送礼面板（SendGiftFragment）与本页共用 */
    private val mSendGiftViewModel: SendGiftViewModel by viewModels()

    private val mAdapter by lazy { GroupMessageAdapter() }

    /** 红包入口打开的红包 */
    private var mRedId = 0

    override fun getLayoutId(): Int = R.layout.activity_group_conversation

    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mViewModel.mSourceType = intent.getStringExtra("source_type") ?: ""
        tv_title.text = intent.getStringExtra("NICKNAME") ?: ""
        rv_message.layoutManager = LinearLayoutManager(this)
        rv_message.adapter = mAdapter

        // 拿到真实的家族id后加入聊天室，加入成功后进入家族并拉取消息
        mViewModel.targetIdData.observe(this) {
            mViewModel.joinChatRoom(it)
        }
        mViewModel.familyInfoBean.observe(this) {
            tv_title.text = it.familyName
        }
        mViewModel.messageListData.observe(this) {
            mAdapter.setList(it)
            scrollToBottom()
        }
        mViewModel.addMessageData.observe(this) {
            addMessage(it)
        }
        mViewModel.msgData.observe(this) {
            addMessage(it)
        }
        mViewModel.messageChangeState.observe(this) {
            // true：新到的消息；false：更早的一页
            if (it) {
                mViewModel.changeMessageList.forEach { msg -> addMessage(msg) }
            } else {
                mAdapter.addData(0, mViewModel.changeMessageList.toList())
            }
        }

        // 家族里有待抢的红包时显示红包入口（进入家族时给出的，或刚发出的）
        mViewModel.redPacketListData.observe(this) {
            it.firstOrNull()?.let { packet ->
                mRedId = packet.redId
                tv_red_packet.show()
            }
        }
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.FamilyRedPacketStartProcessor {
            override fun process(data: RedPacketInfo) {
                if (data.familyId == mViewModel.targetRoomId) {
                    mViewModel.setRedPakageList((mViewModel.redPacketListData.value ?: emptyList()) + data)
                }
            }
        })

        // 收到本聊天室的消息时加入列表
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.ChatRoomMessageProcess {
            override fun process(data: ChatParseMessage) {
                if (data.targetId == mViewModel.targetRoomId.toString()) {
                    mViewModel.addMessage(data.message)
                }
            }
        })

        // 输入框上方的表情推荐，点一个即发出
        ChatMemePart(this, et_content, rv_meme) { mViewModel.sendMeme(it) }

        mViewModel.obtainRealFamilyId(intent.getLongExtra("TargetUserId", 0L))
    }

    override fun initEvents(rootView: View) {
        iv_back.onClickNew { finish() }
        tv_send.onClickNew { sendTextMessage() }
        tv_red_packet_send.onClickNew {
            SendRedPacketFragment.newInstance(mViewModel.targetRoomId).show(supportFragmentManager, "SendRedPacketFragment")
        }
        tv_red_packet.onClickNew {
            mViewModel.queryRedPacketInfo(mRedId)
            RedPacketFragment().show(supportFragmentManager, "RedPacketFragment")
        }
        tv_contribution.onClickNew {
            ContributionFragment.newInstance(mViewModel.targetRoomId).show(supportFragmentManager, "ContributionFragment")
        }
        tv_gift.onClickNew { openGiftPanel() }
    }

    /** 打开送礼面板：在家族里送，送给谁在面板里从家族成员中选 */
    private fun openGiftPanel() {
        mSendGiftViewModel.familyId.value = mViewModel.targetRoomId
        mSendGiftViewModel.targetUserId.value = 0L
        (ARouter.getInstance().build("/message/fragment/SendGiftFragment").navigation() as? BaseDialogFragment)
            ?.show(this, "SendGiftFragment")
    }

    /** 送礼面板里选好的家族成员（FamilyMembersActivity，请求码 4097）成为送礼对象 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4097 && resultCode == RESULT_OK) {
            mSendGiftViewModel.targetUserId.value = data?.getLongExtra(IntentParamKey.USER_ID.name, 0L) ?: 0L
        }
    }

    private fun sendTextMessage() {
        val content = et_content.text.toString().trim()
        val targetId = mViewModel.targetRoomId
        if (content.isEmpty() || targetId <= 0) {
            return
        }
        val text = TextMessage.obtain(content)
        text.extra = JsonUtil.serializeAsString(mViewModel.roomUserChatExtra)
        val localMsg = Message.obtain(targetId.toString(), Conversation.ConversationType.CHATROOM, text)
        localMsg.senderUserId = SessionUtils.getUserId().toString()
        localMsg.messageDirection = Message.MessageDirection.SEND
        localMsg.sentStatus = Message.SentStatus.SENDING
        localMsg.sentTime = System.currentTimeMillis()
        mViewModel.sendMsg(targetId, content, localMsg)
        et_content.setText("")
    }

    /**
     * 同一条消息（mUUID 相同）更新状态，其余加在末尾
     */
    private fun addMessage(msg: ChatParseMessage) {
        val index = mAdapter.data.indexOfFirst { it.mUUID == msg.mUUID }
        if (index >= 0) {
            mAdapter.setData(index, msg)
        } else {
            mAdapter.addData(msg)
        }
        scrollToBottom()
    }

    private fun scrollToBottom() {
        if (mAdapter.itemCount > 0) {
            rv_message.scrollToPosition(mAdapter.itemCount - 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun levelUp(bean: UserUpLevelBean) {
        mViewModel.refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        mViewModel.targetIdData.value?.let { mViewModel.joinChatRoom(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun quitFamily(event: QuitFamilyEvent) {
        mViewModel.refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun disbandFamily(event: RemoveFamilyEvent) {
        if (event.targetUserId == SessionUtils.getUserId()) {
            mViewModel.refreshUserInfo()
        }
    }

    /**
     * 加入家族后刷新自己的信息，并发出加入的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(event: ChatRoomRefreshUserInfo) {
        mViewModel.refreshUserInfo {
            mViewModel.sendJoinSuccessMessage(event.joinMsgContent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun redPacket(bean: RedPacketBean) {
        if (bean.familyId == mViewModel.targetRoomId) {
            mViewModel.redTypeData.value = bean.redType
        }
    }

    /**
     * 家族消息：发送人昵称和文字
     */
    private class GroupMessageAdapter :
        BaseQuickAdapter<ChatParseMessage, BaseViewHolder>(R.layout.item_group_message) {
        override fun convert(holder: BaseViewHolder, item: ChatParseMessage) {
            holder.setText(R.id.tv_nickname, item.userInfo.nickname)
            holder.setText(R.id.tv_content, item.content as? String ?: "")
        }
    }
}
