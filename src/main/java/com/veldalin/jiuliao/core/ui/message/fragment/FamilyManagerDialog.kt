/*
 * Bottom dialog that loads the moderation operations one manager may apply to one family member,
 * lists them, and submits the chosen one. newInstance stores the two ids in arguments, and
 * onViewCreated reads them before initViewModel, whose final request depends on them. Clicks
 * branch on operationType: Kick confirms first, operations with time options open a time picker,
 * and lifting a mute is sent directly. The picker reads back currentOperaBean, which must be set
 * before it opens. A successful save or unmute shows a toast and closes the dialog.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.veldalin.jiuliao.common.base.BaseVMDialogFragment
import com.veldalin.jiuliao.common.base.dialog.BottomActionDialog
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.BottomAction
import com.veldalin.jiuliao.common.bean.beans.FamilyOperateBean
import com.veldalin.jiuliao.common.bean.beans.FamilyOperationTime
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.widgets.recycler.decoration.VerticalItemDecoration
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyManagerViewModel
import kotlinx.android.synthetic.main.dialog_family_manager.*
import org.jetbrains.anko.backgroundColorResource

class FamilyManagerDialog :
    BaseVMDialogFragment<FamilyManagerViewModel>() {
    companion object {
        /**
         * Ids go under the USER_ID and ID keys because onViewCreated reads them back from
         * arguments, which Android keeps across fragment recreation.
         */
        fun newInstance(familyId: Long, userId: Long): FamilyManagerDialog {
            val bundle = Bundle()
            bundle.putLong(IntentParamKey.USER_ID.name, userId)
            bundle.putLong(IntentParamKey.ID.name, familyId)
            return FamilyManagerDialog().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_family_manager

    /**
     * Both ids stay 0 until onViewCreated runs, and stay 0 if arguments are missing.
     */
    var userId: Long = 0
    var familyId: Long = 0

    private val mAdapter by lazy { FamilyManagerActionAdapter(R.layout.item_family_manager_action) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before initViewModel, because the request it issues uses these ids.
        userId = arguments?.getLong(IntentParamKey.USER_ID.name) ?: 0
        familyId = arguments?.getLong(IntentParamKey.ID.name) ?: 0
        initViewModel()
    }

    fun initViewModel() {
        // Only a successful result is rendered. A failed one leaves the list as it was.
        mViewModel.operateList.observe(this) { data ->
            if (data.isSuccess()) {
                data.requireT().let {
                    renderData(it)
                }
            }
        }
        mViewModel.familySaveOperationResult.observe(this) { data ->
            if (data.isSuccess()) {
                // The success payload is text, shown with 成功 appended before the dialog closes.
                ToastUtils.show(data.requireT() + "成功")
                dismiss()
            }
        }
        mViewModel.familyRelieveShutUpResult.observe(this) {
            if (it.isSuccess()) {
                ToastUtils.show("解除禁言成功")
                dismiss()
            }
        }
        // The initial load is issued only after all three observers are attached.
        mViewModel.requestInfo(QueryType.INIT, familyId, userId)
    }

    private var bottomDialog: BottomActionDialog? = null

    /**
     * The item whose time picker is open. The picker callback takes operationType and
     * operationName from it.
     */
    var currentOperaBean: FamilyOperateBean? = null

    override fun initViews() {
        state_pager_view.backgroundColorResource = R.color.white

        val manager = LinearLayoutManager(requireContext())
        action_list.layoutManager = manager

        // The guard stops a second divider from stacking on the same RecyclerView if initViews
        // runs again.
        if (action_list.itemDecorationCount <= 0)
            action_list.addItemDecoration(VerticalItemDecoration(1))
        action_list.adapter = mAdapter

        (action_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mAdapter.onAdapterClickNew { adapter, view, position ->
            val operaBean = mAdapter.getItemOrNull(position)
            operaBean?.let {
                // Kick and Cancel never look at time options. Remove, an unapplied Shutup and any
                // other type do nothing when operationTime is empty.
                when (it.operationType) {
                    "Cancel" -> {
                        dismiss()
                    }
                    "Kick" -> {
                        // The cancel callback is empty. Confirming saves with a null time code,
                        // since a kick carries no duration.
                        MyAlertDialog(requireActivity(), false).showAlertWithOKAndCancel("确定将该用户踢出家族吗？踢出后2小时内不能申请加入本家族？", MyAlertDialog.MyDialogCallback({}, {
                            mViewModel.familySaveOperation(familyId, userId, it.operationType, null, it.operationName)
                        }), "踢出家族成员", "确定")
                    }
                    "Remove" -> {
                        if (it.operationTime.isNotEmpty()) {
                            currentOperaBean = it
                            showBottomDialog(it.operationTime)
                        }

                    }
                    "Shutup" -> {
                        if (it.operated) {
                            // An applied Shutup is lifted at once, with the single user wrapped in
                            // a list.
                            mViewModel.familyRelieveShutUp(familyId, mutableListOf(userId))
                        } else {
                            if (it.operationTime.isNotEmpty()) {
                                currentOperaBean = it
                                showBottomDialog(it.operationTime)
                            }
                        }

                    }
                    else -> {
                        //其余为带有时间的操作
                        if (it.operationTime.isNotEmpty()) {
                            currentOperaBean = it
                            showBottomDialog(it.operationTime)
                        }
                    }
                }
            }
        }
    }

    private fun renderData(info: List<FamilyOperateBean>) {
        // A list of one entry or none shows the permission notice instead of rows. For example,
        // size 1 counts as empty here.
        if (info.size > 1) {
            mAdapter.setNewInstance(info.toMutableList())
            state_pager_view.showSuccess()
        } else {
            state_pager_view.showEmpty(true, emptyTxt = "您只能对低于自己管理权限的用户进行操作")
        }

    }

    //显示时间的底部选择器
    fun showBottomDialog(list: List<FamilyOperationTime>) {
        // The picker gets one action per time option, with timeCode as its code and timeText as
        // its label, plus a trailing cancel action.
        val temp = ArrayList<BottomAction>()
        list.forEach {
            temp.add(BottomAction(it.timeCode, it.timeText))
        }
        temp.add(BottomAction("cancel", "取消"))
        // Any earlier picker is closed, and that instance is passed to create before being
        // replaced.
        bottomDialog?.dismiss()
        bottomDialog = BottomActionDialog.create(
                bottomDialog,
                temp,
                object : BottomActionDialog.OnActionListener {
                    override fun operate(action: BottomAction) {

                        currentOperaBean?.let {
                            // The cancel sentinel sends nothing. Any other code is the chosen
                            // timeCode and becomes the time argument of the save.
                            if (action.code != "cancel") {
                                mViewModel.familySaveOperation(familyId, userId, it.operationType, action.code, it.operationName)
                            }
                        }

                    }
                }
        )
        // Shown through childFragmentManager, so the picker belongs to this dialog.
        bottomDialog?.show(childFragmentManager, "BottomActionDialog")
    }

    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM)
    }

    override fun showLoadState(state: NetState) {
        // ERROR reuses the permission notice from renderData. NETWORK_ERROR offers a retry button
        // that repeats the INIT request with the same ids. Any other state leaves the view as it
        // is.
        when (state.state) {
            NetStateType.LOADING -> {
                state_pager_view.showLoading()
            }
            NetStateType.ERROR -> {
                state_pager_view.showEmpty(true, emptyTxt = "您只能对低于自己管理权限的用户进行操作")
            }
            NetStateType.NETWORK_ERROR -> {
                state_pager_view.showError(showBtn = true, btnClick = View.OnClickListener { mViewModel.requestInfo(QueryType.INIT, familyId, userId) }, isCenter = true)
            }
            else -> {
            }
        }
    }

}
