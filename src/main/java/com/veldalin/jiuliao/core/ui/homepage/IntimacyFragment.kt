/*
 * Centered dialog showing closeListData from the HomePageViewModel it shares with the host
 * activity, which opens it whenever that data becomes non-null. It shows rankNum and adds one 48
 * dp square avatar per rankList entry, in order.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.HomePageViewModel

/**
 * 亲密榜弹窗：和TA最亲密的人
 */
class IntimacyFragment : BaseDialogFragment() {

    private val mHomePageViewModel by activityViewModels<HomePageViewModel>()

    override fun getLayoutId(): Int = R.layout.fragment_intimacy

    override fun initViews() {
        // With no data, it returns before anything is bound, including the cancel button.
        val bean = mHomePageViewModel.closeListData.value ?: return
        requireView().findViewById<TextView>(R.id.tv_rank_num).text = "亲密榜 ${bean.rankNum}人"
        val container = requireView().findViewById<LinearLayout>(R.id.ll_rank)
        // Clearing first keeps a rebuild from adding the avatars twice.
        container.removeAllViews()
        bean.rankList.forEach {
            val head = SimpleDraweeView(requireContext())
            container.addView(head, LinearLayout.LayoutParams(dp2px(48), dp2px(48)))
            // The load size matches the 48 dp view size set just above.
            head.loadImage(it, 48f, 48f)
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).onClickNew {
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 45)
    }
}
