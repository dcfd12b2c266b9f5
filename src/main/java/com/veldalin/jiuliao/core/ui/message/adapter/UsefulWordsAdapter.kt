/*
 * Lists SingleUsefulWords entries, each titled "常用语" plus its 1-based row number, with the words
 * passed through EmojiSpanBuilder; the action icon is registered for child clicks.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.beans.SingleUsefulWords
import com.veldalin.jiuliao.common.widgets.emotion.EmojiSpanBuilder
import com.veldalin.jiuliao.core.R

/**
 * 常用语列表
 */
class UsefulWordsAdapter : BaseQuickAdapter<SingleUsefulWords, BaseViewHolder>(R.layout.recycler_item_useful_words) {
    init {
        addChildClickViewIds(R.id.iv_action)
    }

    override fun convert(holder: BaseViewHolder, item: SingleUsefulWords) {

        // Position 0 gives "常用语1", so titles follow the current row position and not any field of
        // the item.
        holder.setText(R.id.tv_title, "常用语" + (holder.adapterPosition + 1))
                .setText(R.id.tv_content, EmojiSpanBuilder.buildEmotionSpannable(context,item.words))
    }
}
