/*
 * Shows each Emotion as its drawable resource in the image view of the privilege emotion item
 * layout.
 */
package com.veldalin.jiuliao.common.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.widgets.emotion.Emotion

class PrerogativeEmojiAdapter :
        BaseQuickAdapter<Emotion, BaseViewHolder>(R.layout.vh_privilege_emotion_item_layout) {

    override fun convert(holder: BaseViewHolder, item: Emotion) {
        holder.setImageResource(R.id.image, item.drawableRes)

    }

}
