/*
 * Lists the messages of one notice conversation. It reads them directly from RongIMClient, with no
 * view model. The intent's targetId picks the conversation and the title, up to 50 of the latest
 * messages are loaded once, and the conversation's unread status is cleared. A row can be tapped
 * when its notice carries a touch type, which is handed to AppHelper.openTouch.
 */
package com.veldalin.jiuliao.core.ui.message.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.beans.SysMsgContent
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.adapter.SysMsgAdapter

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

import kotlinx.android.synthetic.main.activity_sys_msg.*

/**
 * 系统通知 / 好友通知，路由 /message/activity/SysMsgActivity
 * 参数：SYS_MSG_ID 通知会话的 targetId（systemNoticeSender 或 friendNoticeSender）
 */
class SysMsgActivity : BaseActivity() {

    private val mAdapter = SysMsgAdapter()

    private var targetId = ""

    override fun getLayoutId(): Int = R.layout.activity_sys_msg

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Only the exact id "friendNoticeSender" gives the friend title; any other value,
        // including an empty one, is shown as system notices.
        targetId = intent.getStringExtra(IntentParamKey.SYS_MSG_ID.name) ?: ""
        tv_title.text = if (targetId == "friendNoticeSender") "好友通知" else "系统通知"
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { _, view, _ ->
            // 有跳转类型的通知才可点击查看
            val bean = view.getTag(R.id.msg_bean_id) as? SysMsgContent.SysMsg ?: return@setOnItemChildClickListener
            if (bean.touchType.isNotEmpty()) {
                AppHelper.openTouch(bean.touchType, bean.touchValue, this)
            }
        }
        // Passing -1 as the oldest message id starts from the newest message. At most 50 are
        // fetched, and there is no paging.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 50,
                object : RongIMClient.ResultCallback<List<Message>>() {
                    override fun onSuccess(list: List<Message>?) {
                        // 最新的通知在前
                        mAdapter.setList(list ?: listOf())
                        // The empty hint follows the adapter's contents, so a null list shows it.
                        tv_empty.visibility = if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        // On failure the list keeps whatever it held, which is empty on first
                        // load, so the empty hint shows along with a toast.
                        tv_empty.visibility = if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                        Toast.makeText(this@SysMsgActivity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show()
                    }
                })
        // Unread status is cleared right away, without waiting for the history to load, and no
        // result callback is given.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, null)
    }

    override fun initEvents(rootView: View) {
        iv_back.onClickNew { finish() }
    }
}
