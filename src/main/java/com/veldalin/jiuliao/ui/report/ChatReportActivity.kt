/*
 * Lets the user pick up to 1000 chat messages with another user for a report and hands them back
 * to the launching activity. The target user id comes from the launch intent and goes to
 * ChatReportViewModel, whose messageListData feeds the adapter. A pull result replaces the list,
 * while an older page fetched by scrolling up is inserted at the top. selectSize counts selected
 * items and is recounted after each load; item taps and the select-all button change it. The Done
 * button returns the selected messages in the result intent and also copies their ids into
 * GlobalDataPool.msgSelectList.
 */
package com.veldalin.jiuliao.ui.report

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.adapter.ChatReportAdapter
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.beans.ChatContent
import com.veldalin.jiuliao.common.manager.GlobalDataPool
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.luck.picture.lib.tools.DoubleUtils
import kotlinx.android.synthetic.main.activity_chat_report.*

/**
 * 举报-选择聊天记录
 */
class ChatReportActivity : BaseActivity() {

    /**
     * 选中的聊天记录 最多1000
     */
    private var selectSize: Int = 0


    companion object {

        /**
         * Request code under which the launching activity receives this screen's result.
         */
        const val ChatReportActivityCode = 78353

        /**
         * 打开
         * @param targetId 对方的用户id
         */
        fun newInstance(activity: Activity, targetId: Long) {
            val intent = Intent(activity, ChatReportActivity::class.java)
            intent.putExtra("TargetUserId", targetId)
            activity.startActivityForResult(intent, ChatReportActivityCode)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_chat_report

    override fun setHeader() {
        super.setHeader()
        header_page_view.initHeaderView(titleTxt = "选择聊天记录", operationTxt = "完成")
        header_page_view.imageViewBack.onClickNew {
            finish()
        }

        header_page_view.textOperation.onClickNew {
            val list = arrayListOf<ChatContent>()
            // Items are gathered in adapter order, so the returned list keeps the on-screen
            // message order.
            mAdapter.data.forEach {
                if (it.selected) {
                    list.add(it)
                }
            }

            // The shared id list is cleared first so it holds only this selection, not ids left
            // from an earlier one.
            GlobalDataPool.msgSelectList.clear()
            GlobalDataPool.msgSelectList.addAll(list.map {
                it.messageId
            })

            val data = Intent()
            data.putParcelableArrayListExtra("ChatReportList", list)
            setResult(RESULT_OK, data)
            finish()
        }

        header_page_view.onClickNew {
            // Only a quick double tap on the header scrolls the list back to the top.
            if (DoubleUtils.isFastDoubleClick()) {
                rv_chat_report.smoothScrollToPosition(0)
            }
        }
    }

    private val mChatReportViewModel: ChatReportViewModel by viewModels()

    private val mLinearLayoutManager by lazy {
        LinearLayoutManager(this@ChatReportActivity)
    }

    private val mAdapter by lazy {
        ChatReportAdapter()
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra yields 0L; the id is set before getMessageList so that the first request
        // can use it.
        mChatReportViewModel.targetIdData.value = intent?.getLongExtra("TargetUserId", 0L)
        initRecycleView()
        initViewModel()

        // Flags a load as running so the up-fetch module does not start another one while the
        // first page is pending.
        mAdapter.upFetchModule.isUpFetching = true
        mChatReportViewModel.getMessageList()

        // The flag is flipped at the end of each tap, so it holds the action of the next tap: true
        // means the next tap selects all.
        btn_select_all.isSelected = true
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

        btn_select_all.onClickNew {

            selectSize = 0

            if (!btn_select_all.isSelected) { //非选中状态，取消全部选中
                btn_select_all.text = "全选"

                mAdapter.data.forEachIndexed { index, chatContent ->
                    chatContent.selected = false
                }

            } else {
                btn_select_all.text = "取消全选"

                // The loop runs from the last item to the first, so only the 1000 items nearest
                // the bottom are selected. With 1200 items, indices 1199 down to 200 are selected
                // and 0 to 199 are cleared.
                for (i in mAdapter.data.size - 1 downTo 0) {
                    val data = mAdapter.data[i]
                    if (selectSize < 1000) {
                        ++selectSize
                        data.selected = true
                    } else {
                        data.selected = false
                    }
                }

            }
            mAdapter.notifyDataSetChanged()
            btn_select_all.isSelected = !btn_select_all.isSelected
        }
    }

    private fun initRecycleView() {
        mAdapter.upFetchModule.isUpFetchEnable = true

        mAdapter.upFetchModule.setOnUpFetchListener(object : OnUpFetchListener {
            override fun onUpFetch() {
                // Requests the page before lastMessageId, which is older than what is shown.
                mChatReportViewModel.getMessageList(mChatReportViewModel.lastMessageId)
                mAdapter.upFetchModule.isUpFetching = true
            }
        })

        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)

            if (item.selected) {
                item.selected = false
                --selectSize
            } else {
                // Deselecting is always allowed, but a new selection at the limit is refused and
                // the item stays unchanged.
                if (selectSize >= 1000) {
                    ToastUtils.showNormal("最多可选择1000条聊天记录")
                    return@setOnItemClickListener
                }
                item.selected = true
                ++selectSize
            }

            mAdapter.notifyItemChanged(position)
        }

        rv_chat_report.layoutManager = mLinearLayoutManager
        rv_chat_report.adapter = mAdapter
    }

    private fun initViewModel() {
        mChatReportViewModel.messageListData.observe(this, Observer {
            if (it != null) {
                // isPull
                if (it.isPull) {
                    // Only a first page of more than 20 items opens at the bottom; 15 items stay
                    // top-aligned.
                    mLinearLayoutManager.stackFromEnd = it.list.size > 20

                    mAdapter.setList(it.list)
                    // The count comes from the items' own flags, because loaded items may already
                    // be marked selected.
                    selectSize = mAdapter.data.count { item -> item.selected }
                    mAdapter.upFetchModule.isUpFetching = false

                } else {
                    // The older page goes in at index 0, above the messages already shown.
                    mAdapter.addData(0, it.list)
                    selectSize = mAdapter.data.count { item -> item.selected }
                    mAdapter.upFetchModule.isUpFetching = false

                    // When hasMore is false, further scroll-up loads are switched off.
                    mAdapter.upFetchModule.isUpFetchEnable = it.hasMore
                }
            }
        })
    }
}
