/*
 * Shows a fixed-height bottom sheet for editing common reply phrases, with a tab for the user's
 * own phrases and, only when showHot is set, a tab for hot phrases. Tapping a tab restyles both
 * titles and dividers, toggles the add button and swaps the matching list fragment into the frame
 * container. An activity-scoped view model is shared with the child screens: limitNum caps
 * additions, and editDismissFlag set to true closes the sheet.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.FastReplyListViewModel
import kotlinx.android.synthetic.main.fragment_edit_fast_reply.*
import org.jetbrains.anko.textColor

/**
 * @description 编辑常用语
 */
class EditFastReplyFragment : BaseBottomSheetFragment() {

    companion object {
        const val SHOW_HOT = "showHot"//显示热门语

        /**
         * Stores showHot in the arguments bundle so initViews can read it back even after the
         * fragment is recreated.
         */
        fun newInstance(
            showHot: Boolean
        ): EditFastReplyFragment {
            val arg = Bundle()
            arg.putBoolean(SHOW_HOT, showHot)

            val f = EditFastReplyFragment()
            f.arguments = arg
            return f
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_edit_fast_reply

    private var showHot = false

    private val mFastReplyListViewModel: FastReplyListViewModel by activityViewModels()

    //固定高度
    private val realHeight = dp2px(485)

    /**
     * Both list fragments are built once per sheet and reused, so each tab switch puts the same
     * instance back into the container.
     */
    private var mReplyFragment = FastReplyListFragment()
    private var mHotFragment = FastReplyListFragment.newInstance(true)

    override fun initViews() {
        // A missing arguments bundle counts as false, which hides the hot tab and its divider.
        showHot = arguments?.getBoolean(SHOW_HOT) ?: false
        if (showHot) {
            //显示热门语
            view_hot_reply.show()
            tv_fast_hot.show()
            divider_hot.show()
        } else {
            view_hot_reply.hide()
            tv_fast_hot.hide()
            divider_hot.hide()
        }
        initViewModel()
        //把内容页 高度设置好
        view_place.layoutParams.height = realHeight
        view_place.requestLayout()

        view_fast_reply.onClickNew {
            showTitleView(false)
        }

        view_hot_reply.onClickNew {
            showTitleView(true)
        }

        // Selects the own-phrases tab at start, which loads the first list into the frame.
        view_fast_reply.performClick()

        tv_add.onClickNew {
            // Counts the rows in the own-phrases adapter, so with a limitNum of 20 and 20 rows
            // already listed a toast is shown instead of opening AddReplyFragment.
            if (mReplyFragment.mAdapter.itemCount >= mFastReplyListViewModel.limitNum) {
                ToastUtils.show("最多只可添加${mFastReplyListViewModel.limitNum}条常用语")
            } else {
                //进入编辑常用语Fragment
                AddReplyFragment().show(childFragmentManager, "AddReplyFragment")
            }
        }

        iv_close_black.onClickNew {
            dismiss()
        }
    }

    /**
     * Returns the same dp2px(485) value given to the placeholder view, so the sheet and its
     * content area share one height.
     */
    override fun getHeight(): Int {
        return realHeight
    }

    /**
     * 显示列表页
     * @param hot true 显示热门回复
     */
    private fun showFragment(hot: Boolean = false) {
        childFragmentManager.beginTransaction().apply {
            if (hot) {
                this.replace(R.id.frame, mHotFragment)
            } else {
                this.replace(R.id.frame, mReplyFragment)
            }
            commit()
        }
    }

    private fun initViewModel() {
        mFastReplyListViewModel.run {
            this.editDismissFlag.observe(this@EditFastReplyFragment, Observer {
                if (it == true) {
                    //关闭编辑页
                    dismiss()
                    // Clears the flag after closing so the retained true value is not delivered
                    // again to a later sheet observing the same activity-scoped view model.
                    this.editDismissFlag.value = null
                }
            })
        }
    }

    /**
     * 显示菜单
     * @param hot true 显示热门回复
     */
    private fun showTitleView(hot: Boolean) {
        if (hot) {
            // Returns early when this tab is already selected, so a repeated tap neither restyles
            // nor replaces the fragment.
            if (divider_hot.visibility == View.VISIBLE) {
                return
            }

            divider_hot.show()
            divider_fast.hide()

            showTextView(tv_fast_hot, true)
            showTextView(tv_fast_reply, false)

            tv_add.hide()//隐藏新增
        } else {
            if (divider_fast.visibility == View.VISIBLE) {
                return
            }

            divider_hot.hide()
            divider_fast.show()

            showTextView(tv_fast_hot, false)
            showTextView(tv_fast_reply, true)

            tv_add.show()//显示新增
        }

        //显示不同Fragment
        showFragment(hot)
    }


    /**
     * Selected titles get black_333 at 18sp with the default bold percent; unselected ones get
     * black_666 at 15sp with bold percent 0.
     */
    private fun showTextView(tv: TextView, sel: Boolean) {
        if (sel) {
            tv.textColor = GlobalUtils.getColor(R.color.black_333)
            tv.textSize = 18f
            tv.setBoldPercent()
        } else {
            tv.textColor = GlobalUtils.getColor(R.color.black_666)
            tv.textSize = 15f
            tv.setBoldPercent(0.0f)
        }
    }
}
