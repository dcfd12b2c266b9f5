/*
 * Bottom-anchored action list built from BottomAction items passed as a serializable argument.
 * Every showing, first or reused, runs renderActions, which clears the container and inflates one
 * row per action. Tapping a row dismisses the dialog and then reports the action to the listener
 * held in memory.
 */
package com.veldalin.jiuliao.common.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.BottomAction
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew

/**
 * 底部的操作列表：每项显示 tag（和说明 description），点击后回调 operate 并关闭
 */
class BottomActionDialog : BaseDialogFragment() {

    interface OnActionListener {
        fun operate(action: BottomAction)
    }

    companion object {
        private const val ACTIONS = "actions"

        fun newInstance(actions: List<BottomAction>): BottomActionDialog {
            val fragment = BottomActionDialog()
            // Copied into an ArrayList because putSerializable needs a Serializable list.
            fragment.arguments = Bundle().apply { putSerializable(ACTIONS, ArrayList(actions)) }
            return fragment
        }

        /**
         * 传入 dialog 时复用它，换上新的操作与回调
         */
        fun create(dialog: BottomActionDialog?, actions: List<BottomAction>, listener: OnActionListener): BottomActionDialog {
            val fragment = dialog ?: BottomActionDialog()
            // Arguments are replaced even on a reused instance, and reCoverView reads them again,
            // so the new actions appear on its next display.
            fragment.arguments = Bundle().apply { putSerializable(ACTIONS, ArrayList(actions)) }
            fragment.setListener(listener)
            return fragment
        }
    }

    /** 只在内存中，重建后的弹框没有回调，点击只关闭 */
    private var listener: OnActionListener? = null

    fun setListener(listener: OnActionListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_bottom_action

    override fun initViews() {
        renderActions()
    }

    override fun reCoverView() {
        renderActions()
    }

    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM)
    }

    private fun renderActions() {
        @Suppress("UNCHECKED_CAST")
        val actions = arguments?.getSerializable(ACTIONS) as? ArrayList<BottomAction> ?: arrayListOf()
        val container = requireView().findViewById<LinearLayout>(R.id.ll_bottom_actions)!!
        // The root view is kept across showings, so rows from an earlier list must be removed
        // before the current ones are added.
        container.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        actions.forEach { action ->
            val item = inflater.inflate(R.layout.item_bottom_action, container, false)
            item.findViewById<TextView>(R.id.tv_action_tag)!!.text = action.tag
            val desc = item.findViewById<TextView>(R.id.tv_action_description)!!
            // An empty description hides its line; each row is freshly inflated, so no hidden
            // state carries over from one row to another.
            if (action.description.isEmpty()) desc.hide() else desc.text = action.description
            item.onClickNew {
                dismiss()
                listener?.operate(action)
            }
            container.addView(item)
        }
    }
}
