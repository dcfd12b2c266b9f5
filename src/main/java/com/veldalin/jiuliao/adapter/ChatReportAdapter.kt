/*
 * Shows chat history rows in one of four layouts, chosen per item from its content_type. Text-like
 * types (text, animated expressions, gifts and unknown types) share layout 1, pictures use 2,
 * audio uses 3, and a missing item uses 0. convert first fills the common header (selection check,
 * avatar, name, time) for any non-empty row, then fills the content by view type, passing Text
 * content through the emoji span builder.
 */
package com.veldalin.jiuliao.adapter

import android.text.SpannableString
import android.widget.ImageView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.bean.beans.ChatContent
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.widgets.emotion.EmojiSpanBuilder

/**
 * 聊天记录adapter
 */
class ChatReportAdapter : BaseDelegateMultiAdapter<ChatContent, BaseViewHolder>(), UpFetchModule {

    /**
     * Several content types share type 1, so one text layout serves them all; the keys Text, Pic
     * and Audio are also read with !! when layouts are registered, so removing one of them throws.
     */
    private val mHashType by lazy {
        hashMapOf(
                "Text" to 1,
                "Expression_Animation" to 1,
                "Pic" to 2,
                "Audio" to 3,
                "Gift" to 1
        )
    }

    init {
        /**
         *  多布局的代理
         */
        this.setMultiTypeDelegate(object : BaseMultiTypeDelegate<ChatContent>() {
            override fun getItemType(data: List<ChatContent>, position: Int): Int {
                // A position outside the data yields type 0 (the empty layout), while an unlisted
                // content_type falls back to 1, so its raw content shows in the text layout.
                val getItem = data.getOrNull(position)
                return getItem?.let {
                    return@let mHashType[it.content_type] ?: 1
                } ?: 0
            }
        })
        getMultiTypeDelegate()?.addItemType(mHashType["Text"]!!, R.layout.item_chat_report_text)//文本
            ?.addItemType(mHashType["Pic"]!!, R.layout.item_chat_report_image)//图片
            ?.addItemType(mHashType["Audio"]!!, R.layout.item_chat_report_voice)//声音
            ?.addItemType(0,R.layout.item_chat_report_else)//空
    }

    override fun convert(helper: BaseViewHolder, item: ChatContent) {
        // Type 0 rows use the separate else layout, so the header is only bound for real items.
        if (helper.itemViewType != 0){
            helper.getView<ImageView>(com.chusu.puai.R.id.iv_agreement_check).isSelected = item.selected
            helper.getView<SimpleDraweeView>(R.id.sdv_head).loadImageNoResize(item.headPic)
            helper.setText(com.chusu.puai.R.id.tv_user_name,item.nickName)
                .setText(com.chusu.puai.R.id.tv_time, TimeUtils.formatMessageListTime(item.sentTime))
        }

        when (helper.itemViewType) {
            mHashType["Text"] -> {
                when(item.content_type){
                    "Expression_Animation" ->{//表情
                        helper.setText(com.chusu.puai.R.id.tv_content,item.content)
                    }
                    "Text"->{
                        // The cast requires Text content to be a String; anything else throws
                        // ClassCastException.
                        val text = item.content as String
                        val allEmoji = EmojiSpanBuilder.allEmoji(context,text)
                        val span = EmojiSpanBuilder.buildEmotionSpannable(context,text,allEmoji)
                        // If the builder returns something other than a SpannableString, as?
                        // yields null and the view gets null text.
                        helper.setText(com.chusu.puai.R.id.tv_content, span as? SpannableString)
                    }
                    else ->{
                        helper.setText(com.chusu.puai.R.id.tv_content,item.content)
                    }

                }

            }
            mHashType["Pic"]->{
                val url = item.content
                ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_image), url, 150F, 150F)
            }
            mHashType["Audio"]->{
                // The duration is shown with a ″ mark, e.g. 12 becomes 12″.
                helper.setText(R.id.tv_voice_time,"${item.duration}″")
            }
            mHashType["Gift"]->{
                helper.setText(com.chusu.puai.R.id.tv_content,item.content)
            }
        }

    }

}
