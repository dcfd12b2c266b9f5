/*
 * Shows a bottom sheet listing red-packet messages, from which the user can open a private
 * conversation with a sender or send them a quick reply. The list is queried in onStart, again on
 * each fate-match event, and again after a reply sends successfully; results reach the state
 * pager, title and adapter through the list view model's LiveData. Tapping a row's action icon
 * stores that row in currentSend and requests a random quick reply. The reply observer then either
 * sends it through the activity-scoped conversation view model or, when its content is empty,
 * opens the fast-reply editor.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.bean.beans.FateMatchBean
import com.veldalin.jiuliao.common.bean.beans.QuickReplyBean
import com.veldalin.jiuliao.common.bean.beans.RedPacketListInfo
import com.veldalin.jiuliao.common.bean.beans.RedPacketMsg
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onAdapterChildClickNew
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.adapter.RpMsgListAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.PrivateConversationViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.RedPacketListViewModel
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import kotlinx.android.synthetic.main.fragment_red_packet_list.*

class RedPacketMsgListFragment: BaseBottomSheetFragment() {

    private val mViewModel: RedPacketListViewModel by viewModels()
    // Obtained from the host activity rather than this sheet, so sending uses the activity's
    // instance of the conversation view model.
    private val mPrivateConversationViewModel: PrivateConversationViewModel by activityViewModels()
    private val adapter by lazy {
        RpMsgListAdapter()
    }

    // Holds the row whose action icon was tapped last. sendQuickMsg reads it only when the random
    // reply arrives, so a second tap before then makes the reply go to the newer row. It is never
    // reset to null.
    private var currentSend:RedPacketMsg? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_red_packet_list
    }

    override fun getHeight(): Int {
        return dp2px(442)
    }

    override fun initViews() {
        // Registered with this fragment as owner. Each fate-match event triggers a fresh list
        // query without showing the loading state.
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.FateMatchProcessor {
            override fun process(data: FateMatchBean) {
                mViewModel.queryRPList()
            }
        })

        initViewModel()

        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = adapter

        adapter.onAdapterClickNew { _, _, position ->
            val item = adapter.getItemOrNull(position)
            if (item != null) {
                val bundle = Bundle()
                bundle.putLong("TargetUserId", item.friendId)
                bundle.putString("NICKNAME", item.nickname)
                bundle.putString("HeaderPic", item.headPic)
                // Passes the sender's id, nickname and avatar under these keys, then closes the
                // sheet.
                ARouter.getInstance()
                    .build("/message/activity/PrivateConversationActivity")
                    .with(bundle)
                    .navigation(requireContext())
                dismiss()
            }

        }

        adapter.onAdapterChildClickNew { _, view, position ->
            val item = adapter.getItemOrNull(position)
            if (item != null) {
                // Only the iv_action child starts a quick reply; other child clicks do nothing.
                if (view.id == R.id.iv_action) {
                    currentSend = item
                    mViewModel.quickReplyRandom()
                }
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // Because loading runs on every start, the list is refreshed each time the sheet becomes
        // visible again.
        state_pager_view.showLoading()
        mViewModel.queryRPList()
    }

    private fun sendQuickMsg(reply:QuickReplyBean) {
        // Does nothing if no row has been chosen yet.
        currentSend?.let { send ->
            val targetUser = TargetUserObj().apply {
                headPic = send.headPic
                nickname = send.nickname
                userId = send.friendId
            }

            val localUser = RongMessageUtils.defaultLocalUser().apply {
                targetUserObj = targetUser
            }

            // The message is built here and marked SENDING, then handed to sendMsg together with
            // the same text and the reply id.
            val msg = RongCloudManager.obtainTextMessage(reply.content, send.friendId.toString(), localUser)
            msg.sentStatus = Message.SentStatus.SENDING


            mPrivateConversationViewModel.sendMsg(send.friendId,reply.content,localUser, callback = object : IRongCallback.ISendMessageCallback {
                override fun onAttached(p0: Message?) {
                }

                override fun onSuccess(p0: Message?) {
                    // Re-querying after a successful send refreshes the list.
                    mViewModel.queryRPList()
                    ToastUtils.show("发送成功")
                }

                override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {
                    ToastUtils.show("发送失败")
                }
            },message = msg,quickReplyId = reply.replyId)
        }

    }

    private fun initViewModel() {
        mViewModel.mRData.observe(this, Observer {
            when {
                it.isSuccess() -> {
                    loadDataSuccess(it.requireT())
                }
                else -> {
                    val error = it.error
                    // Shows an empty error text when the error or its busiMessage is null.
                    state_pager_view.showError(errorTxt = error?.busiMessage ?:"")
                }
            }
        })

        mViewModel.quickReplyResult.observe(this, Observer {
            when{
                it.isSuccess() -> {
                    // A random reply with empty content is not sent. Instead,
                    // EditFastReplyFragment opens with false as a child of this sheet.
                    if (it.requireT().content.isNotEmpty()) {
                        sendQuickMsg(it.requireT())
                    }else {
                        val fragment = EditFastReplyFragment.newInstance(false)
                        fragment.show(childFragmentManager,"EditFastReplyFragment")
                    }
                }
                else -> {
                    ToastUtils.show("发送失败")
                }
            }
        })

        // Acts only on true. It carries no data of its own, so the title count is recomputed from
        // the last value held in mRData. If that value or its list is null, the title stays
        // unchanged but the adapter still redraws.
        mViewModel.notify.observe(this, Observer {
            if (it) {
                //更新
                val list = mViewModel.mRData.value?.t?.redPacketList
                list?.let {
                    if (it.isEmpty()) {
                        tv_title.text = "红包消息列表"
                    }else {
                        tv_title.text = "红包消息列表(${it.size})"
                    }
                }


                adapter.notifyDataSetChanged()
            }
        })

    }

    private fun loadDataSuccess(data: RedPacketListInfo) {
        // The flag is set before the new list is submitted, so rows bind with the current value.
        adapter.canQuickVoice = data.canQuickVoice
        if (data.redPacketList.isEmpty()) {
            state_pager_view.showEmpty(emptyTxt = "当前没有红包！")
        } else {

            if (data.redPacketList.isEmpty()) {
                tv_title.text = "红包消息列表"
            }else {
                // For example, three packets give the title "红包消息列表(3)".
                tv_title.text = "红包消息列表(${data.redPacketList.size})"
            }

            state_pager_view.showSuccess()
            adapter.setNewInstance(data.redPacketList)
        }
    }

}
