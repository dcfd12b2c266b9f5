/*
 * Hosts two child pages, messages and call records, in one container and switches between them by
 * tag. initViews adds both children only when no "message" child exists yet. A recreated fragment
 * therefore reuses its restored children instead of stacking new ones, then shows the message
 * page. selectTab shows one child and hides the other, and marks the matching tab label selected.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R

import kotlinx.android.synthetic.main.fragment_message_parent.*

/**
 * 首页的消息 tab：消息与通话记录两页
 */
open class MessageParentFragment : BaseFragment() {

    companion object {
        fun newInstance(): MessageParentFragment = MessageParentFragment()
    }

    /**
     * 消息页，PA 包换成自己的
     */
    open fun createMessageFragment(): MessageFragment = MessageFragment.newInstance()

    override fun getLayoutId(): Int = R.layout.fragment_message_parent

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Both children are added in one commitNow, so selectTab right after can already find them
        // by tag.
        if (childFragmentManager.findFragmentByTag("message") == null) {
            childFragmentManager.beginTransaction()
                    .add(R.id.fl_message, createMessageFragment(), "message")
                    .add(R.id.fl_message, CallRecordsFragment.newInstance(), "call")
                    .commitNow()
        }
        selectTab("message")
    }

    override fun initEvents(rootView: View) {
        tv_tab_message.onClickNew { selectTab("message") }
        tv_tab_call.onClickNew { selectTab("call") }
    }

    private fun selectTab(tag: String) {
        val transaction = childFragmentManager.beginTransaction()
        listOf("message", "call").forEach {
            // A tag with no matching child is skipped, and the transaction handles only the
            // children that exist.
            val fragment: Fragment = childFragmentManager.findFragmentByTag(it) ?: return@forEach
            // 只有显示的一页到 RESUMED，懒加载的页在显示时才加载
            if (it == tag) {
                transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            } else {
                transaction.hide(fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            }
        }
        // commitNow applies the show/hide and lifecycle caps at once, before the labels change. A
        // tapped tab's page is therefore resumed within this call.
        transaction.commitNow()
        tv_tab_message.isSelected = tag == "message"
        tv_tab_call.isSelected = tag == "call"
    }

    /**
     * 再次点击消息 tab 时刷新会话列表
     */
    fun reSelectMessage() {
        (childFragmentManager.findFragmentByTag("message") as? MessageFragment)?.queryConversationList()
    }
}
