/*
 * Each call builds a new RecommendTabFragment for a PagerTab given the label 推荐 and Recommend.
 */
package com.veldalin.jiuliao.core.ui.main.eldhome

import com.veldalin.jiuliao.common.bean.beans.PagerTab

object RecommendTabFragmentFactory : () -> RecommendTabFragment {
    override fun invoke(): RecommendTabFragment {
        return RecommendTabFragment.newInstance(PagerTab("推荐", "Recommend"))
    }
}
