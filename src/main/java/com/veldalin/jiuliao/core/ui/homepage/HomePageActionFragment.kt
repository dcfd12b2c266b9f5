/*
 * Bottom action sheet behind the "more" button of a profile page. Each choice either calls a
 * request on the shared HomePageViewModel or writes an action code into its actionData, then
 * closes the sheet. The host activity observes the resulting LiveData and opens the matching
 * dialog or handles the action. The block label is worked out from blackStatus in reCoverView,
 * which initViews also calls.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.HomePageViewModel

/**
 * 他人主页右上角的更多：微信号、亲密榜、评价、拉黑、举报
 */
class HomePageActionFragment : BaseDialogFragment() {

    private val mHomePageViewModel by activityViewModels<HomePageViewModel>()

    override fun getLayoutId(): Int = R.layout.fragment_home_page_action

    override fun initViews() {
        val tvBlack = requireView().findViewById<TextView>(R.id.tv_black)
        // Uses the same code path as a later reshow, so the label is right on the first showing
        // too.
        reCoverView()
        requireView().findViewById<TextView>(R.id.tv_wx).onClickNew {
            mHomePageViewModel.getWxInfo()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_intimacy).onClickNew {
            mHomePageViewModel.closeConfidantRank()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_evaluate).onClickNew {
            mHomePageViewModel.getEvaluateList()
            dismiss()
        }
        tvBlack.onClickNew {
            // Only the chosen code is recorded here; the activity observes actionData with
            // BlackReportObserver, which reacts to ACTION_BLACK and ACTION_REPORT.
            mHomePageViewModel.actionData.value = HomePageViewModel.ACTION_BLACK
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_report).onClickNew {
            mHomePageViewModel.actionData.value = HomePageViewModel.ACTION_REPORT
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).onClickNew {
            dismiss()
        }
    }

    /** Shown again with the view of its first showing: the label follows the block made since. */
    override fun reCoverView() {
        // blackStatus is compared with the string "True". Any other value, including null before
        // the profile has loaded, shows "拉黑"; for example, "True" gives "取消拉黑".
        requireView().findViewById<TextView>(R.id.tv_black).text = if (mHomePageViewModel.blackStatus.value == "True") "取消拉黑" else "拉黑"
    }

    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM)
    }
}
