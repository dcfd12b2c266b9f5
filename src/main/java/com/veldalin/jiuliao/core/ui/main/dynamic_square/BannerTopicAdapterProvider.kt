/*
 * Builds a BannerTopicFiller for the topic banner and passes itself, so the filler can reach the
 * fragment for its context, activity and logger.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import androidx.recyclerview.widget.RecyclerView

import com.veldalin.jiuliao.common.bean.beans.DynamicGroup
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner


internal class BannerTopicAdapterProvider(val fragment: DynamicTabFragment) :
    Function0<BGABanner.Adapter<RecyclerView, MutableList<DynamicGroup>>> {
    override fun invoke(): BGABanner.Adapter<RecyclerView, MutableList<DynamicGroup>> {
        return BannerTopicFiller(this)
    }
}
