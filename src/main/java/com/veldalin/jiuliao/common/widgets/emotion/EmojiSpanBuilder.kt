/*
 * Finds bracketed codes in text and swaps each code found in normalEmotions for its drawable.
 * allEmoji decides whether a message consists only of such codes. buildEmotionSpannable draws them
 * as image spans, larger when the whole message is emoji. Both methods share the same bracket
 * pattern and the same lookup. Privilege emotions are a separate name-to-resource lookup.
 */
package com.veldalin.jiuliao.common.widgets.emotion

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.suger.dp2px

/**
 * 文本里的表情写作 "[名称]"；这里把认得的表情换成图片
 */
object EmojiSpanBuilder {

    /**
     * 普通表情，按面板里的顺序
     */
    val normalEmotions: List<Emotion> = listOf(
        Emotion("[微笑]", R.drawable.emoji_weixiao),
        Emotion("[大笑]", R.drawable.emoji_daxiao),
        Emotion("[害羞]", R.drawable.emoji_haixiu),
        Emotion("[流泪]", R.drawable.emoji_liulei),
        Emotion("[生气]", R.drawable.emoji_shengqi),
        Emotion("[惊讶]", R.drawable.emoji_jingya),
        Emotion("[点赞]", R.drawable.emoji_dianzan),
        Emotion("[爱心]", R.drawable.emoji_aixin)
    )

    /**
     * Matches "[", one or more characters that are not brackets, then "]". So "[[微笑]" matches only
     * "[微笑]".
     */
    private val emojiPattern = Regex("\\[[^\\[\\]]+]")

    /**
     * 特权表情的名称 -> 图片
     */
    private val privilegeEmotions = mapOf(
        "caiquan" to R.drawable.icon_caiquan,
        "shaizi" to R.drawable.icon_shaizi
    )

    /**
     * Looks up the code by exact text in a linear scan of the list.
     */
    private fun findNormal(code: String): Emotion? = normalEmotions.firstOrNull { it.text == code }

    /**
     * 特权表情的图片，不认得的名称返回 0
     */
    fun getPrivilegeResource(name: String): Int = privilegeEmotions[name] ?: 0

    /**
     * 文本是否只由认得的表情组成（空白不算）
     */
    fun allEmoji(context: Context, text: String?): Boolean {
        // Null, empty or blank text is never counted as emoji-only.
        if (text.isNullOrBlank()) return false
        var found = false
        // Removes recognised codes and keeps unknown ones. For example, "[微笑] [大笑]" leaves " " and
        // returns true, while "[未知]" leaves itself and returns false.
        val rest = emojiPattern.replace(text) {
            if (findNormal(it.value) != null) {
                found = true
                ""
            } else {
                it.value
            }
        }
        return found && rest.isBlank()
    }

    /**
     * 把认得的表情换成图片；isAll 为 true（整条都是表情）时图片画大一些
     */
    fun buildEmotionSpannable(context: Context, text: String?, isAll: Boolean = false): SpannableString {
        // Null text yields an empty spannable.
        val spannable = SpannableString(text ?: "")
        // 32dp when the message is all emoji, 20dp when emoji appear inside text.
        val size = dp2px(if (isAll) 32 else 20)
        emojiPattern.findAll(spannable).forEach { match ->
            val emotion = findNormal(match.value) ?: return@forEach
            // An unresolvable drawable leaves the code as plain text.
            val drawable = ContextCompat.getDrawable(context, emotion.drawableRes) ?: return@forEach
            drawable.setBounds(0, 0, size, size)
            // range.last is inclusive, so plus one makes the span cover the closing bracket.
            spannable.setSpan(
                ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                match.range.first,
                match.range.last + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }
}
