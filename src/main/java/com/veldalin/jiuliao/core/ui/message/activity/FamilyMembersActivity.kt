/*
 * Shows a family's members as a paged list, and either returns the tapped member to the caller or
 * opens actions on them. The family id and mode are read from the intent and kept on the view
 * model. The view model loads pages for INIT, LOAD_MORE and REFRESH and publishes each one on
 * familyMemberList. The observer replaces or appends rows, then tells the load-more footer whether
 * more pages remain. The dialog's destruction triggers a REFRESH, so the list is reloaded after
 * any management action.
 */
package com.veldalin.jiuliao.core.ui.message.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.constant.FamilySelectMode
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.fragment.FamilyManagerDialog
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyMembersViewModel

import kotlinx.android.synthetic.main.activity_family_members.*

/**
 * 家族成员列表。参数：ID 家族id，MODE 查询模式（FamilySelectMode）；
 * 选择送礼对象、@ 的对象的模式下点选一位成员，带着 USER_ID、NICK_NAME 返回；
 * 管理成员的模式下点选一位成员，打开对他的管理操作（FamilyManagerDialog），关闭后刷新列表
 */
class FamilyMembersActivity : BaseActivity() {

    private val mViewModel: FamilyMembersViewModel by viewModels()

    private val mAdapter = MemberAdapter()

    override fun getLayoutId(): Int = R.layout.activity_family_members

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Both values are stored before the INIT query at the end of this method. A missing extra
        // leaves 0.
        mViewModel.currentId = intent.getLongExtra(IntentParamKey.ID.name, 0L)
        mViewModel.currentMode = intent.getIntExtra(IntentParamKey.MODE.name, 0)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.queryData(QueryType.LOAD_MORE)
        }
        // A failed page only marks the footer as failed and keeps the rows already shown, so
        // loading more can be retried.
        mViewModel.familyMemberList.observe(this) {
            if (!it.isSuccess()) {
                mAdapter.loadMoreModule.loadMoreFail()
                return@observe
            }
            val data = it.requireT()
            // When isPull is true, the page replaces every row. Otherwise it is appended after the
            // rows already shown.
            if (data.isPull) mAdapter.setList(data.list) else mAdapter.addData(data.list)
            // loadMoreEnd shows the footer's end state, and loadMoreComplete lets the next scroll
            // to the end trigger LOAD_MORE again.
            if (data.hasMore) mAdapter.loadMoreModule.loadMoreComplete() else mAdapter.loadMoreModule.loadMoreEnd()
        }
        mViewModel.queryData(QueryType.INIT)
    }

    override fun initEvents(rootView: View) {
        iv_back.onClickNew { finish() }
        mAdapter.setOnItemClickListener { _, _, position ->
            val member = mAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            // Any mode other than the three handled below makes a tap do nothing.
            when (mViewModel.currentMode) {
                FamilySelectMode.SELECT_SEND_GIFT_MODE, FamilySelectMode.SELECT_SEND_MSG_MODE -> {
                    // The caller reads these extras in its onActivityResult. The chat page reads
                    // both for request code 4098 and USER_ID for 4097.
                    setResult(RESULT_OK, Intent().putExtra(IntentParamKey.USER_ID.name, member.userId)
                        .putExtra(IntentParamKey.NICK_NAME.name, member.nickname))
                    finish()
                }
                FamilySelectMode.MANAGER_MEMBER_MODE -> {
                    val dialog = FamilyManagerDialog.newInstance(mViewModel.currentId, member.userId)
                    // The list refreshes on ON_DESTROY, so it is reloaded however the dialog is
                    // closed and shows any change made in it.
                    dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) mViewModel.queryData(QueryType.REFRESH)
                    })
                    dialog.show(this, "FamilyManagerDialog")
                }
            }
        }
    }

    // Implementing LoadMoreModule is what makes loadMoreModule usable in initViews.
    private class MemberAdapter : BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.recycler_item_family_member),
        com.chad.library.adapter.base.module.LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: FamilyMember) {
            // Loads headPic into the avatar view, passing 40f by 40f as the size.
            holder.getView<SimpleDraweeView>(R.id.sdv_header).loadImage(item.headPic, 40f, 40f)
            holder.setText(R.id.tv_nickname, item.nickname)
        }
    }
}
