package com.veldalin.jiuliao.core.ui.homepage

import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.HomePageViewModel

/**
 * 评价TA：我给TA的评价和推荐的评价标签
 */
class HomePageEvaluateFragment : BaseDialogFragment() {

    private val mHomePageViewModel by activityViewModels<HomePageViewModel>()

    override fun getLayoutId(): Int = R.layout.fragment_home_page_evaluate

    override fun initViews() {
        val tags = mHomePageViewModel.evaluateTagsBean.value ?: return
        requireView().findViewById<TextView>(R.id.tv_title).text = "评价TA（最多${tags.maxEvaluateCnt}个）"
        requireView().findViewById<TextView>(R.id.tv_my_tags).text = tags.myEvaluateTagList.joinToString("  ")
        requireView().findViewById<TextView>(R.id.tv_recom_tags).text = tags.recomTagList.joinToString("  ")
        requireView().findViewById<TextView>(R.id.tv_cancel).onClickNew {
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM)
    }
}
