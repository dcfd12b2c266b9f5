/*
 * Shows each SingleCultureConfig's name in one text view, with a scale-and-fade animation as rows
 * appear.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.SingleCultureConfig
import com.veldalin.jiuliao.common.widgets.adapter_animator.ScaleFadeInAnimation
import com.veldalin.jiuliao.core.R

class HomeTownFoodAdapter : BaseQuickAdapter<SingleCultureConfig, BaseViewHolder>(R.layout.recycler_item_culture) {

    init {
        //动画选项
        animationEnable = true
        // False makes the animation replay each time a row scrolls back into view, not only the
        // first time.
        isAnimationFirstOnly = false
        adapterAnimation = ScaleFadeInAnimation()
        // Taps on tv_content reach the adapter's child click listener.
        addChildClickViewIds(R.id.tv_content)

    }

    override fun convert(holder: BaseViewHolder, item: SingleCultureConfig) {
        holder.setText(R.id.tv_content,item.name)


    }


}
