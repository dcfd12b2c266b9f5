/*
 * Singleton factory that returns a new RecommendTabFragment on each invoke. Each fragment is built
 * with a PagerTab whose two labels are the Chinese and English names of the recommend tab.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.core.ui.main.eldhome.RecommendTabFragment
import kotlin.jvm.internal.Lambda

internal object PARecommendTabFragmentFactory : Lambda<RecommendTabFragment>(0) , Function0<RecommendTabFragment> {
    override fun invoke(): RecommendTabFragment {
        return RecommendTabFragment.newInstance(
            PagerTab(
                "推荐", "Recommend"
            )
        )
    }
}
