/*
 * Bottom sheet with two publish options and a cancel button. Each option reports a type code to
 * mChooseListener and then dismisses the sheet. Cancel only dismisses. The height is fixed at 180
 * dp.
 */
package com.veldalin.jiuliao.core.ui.dialog

import android.view.View
import android.widget.TextView
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R

/**
 * 选择发布类型
 *
 */
class ChoosePublishTypeFragment : BaseBottomSheetFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_choose_publish_type

    var mChooseListener: ChooseListener? = null

    override fun initViews() {
        requireView().findViewById<View>(R.id.view_first).onClickNew {
            // view_first reports 2 and view_second reports 1, so callers must map by value, not by
            // screen position.
            mChooseListener?.choose(2)
            dismiss()
        }
        requireView().findViewById<View>(R.id.view_second).onClickNew {
            mChooseListener?.choose(1)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.cancel).onClickNew {
            dismiss()
        }
    }

    override fun getHeight(): Int {
        return dp2px(180)
    }

    /**
     * Only the codes 1 and 2 are ever sent from this sheet.
     */
    interface ChooseListener {
        fun choose(type: Int)
    }
}
