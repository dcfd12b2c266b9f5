/*
 * Renders two kinds of rich text into a Fresco-backed TextView. render fills each {key} in a
 * template with its value from textParams, optionally colouring the inserted value. It then
 * searches the finished text for each touch item's text and attaches a click span that forwards
 * the item's type and value to the current SpanClickListener. renderBaseText starts from plain
 * text instead: it applies colour, size and style spans by start index and length, covers
 * characters at given indexes with Fresco image spans, and hands the builder to the view. The
 * listener is read when a click happens, so it can be set before or after rendering.
 */
package com.veldalin.jiuliao.common.widgets.draweetext

import android.content.Context
import android.net.Uri
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.facebook.widget.text.span.BetterImageSpan
import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.bean.beans.BaseTextBean

/**
 * 可以放 Fresco 图片的 TextView，能显示图文混排（BaseTextBean）和模板文本（TplBean）：
 * 模板里的 {key} 换成 textParams 的值，touchList 里的片段可点击，点击交给 SpanClickListener
 */
class DraweeSpanTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SimpleDraweeSpanTextView(context, attrs) {

    /**
     * Receives the touchType and touchValue of the touch item whose text was tapped.
     */
    interface SpanClickListener {
        fun onClick(touchType: String, touchValue: String)
    }

    /**
     * 最近一次 render 的模板
     */
    var tplBean: TplBean? = null
        /**
         * Only render assigns this, so callers can read it back but not replace it.
         */
        private set

    /**
     * Read inside each click span at click time, so replacing it also changes the target of spans
     * already on screen.
     */
    private var mSpanClickListener: SpanClickListener? = null

    fun setSpanClickListener(listener: SpanClickListener?) {
        mSpanClickListener = listener
    }

    /**
     * @param paramColor 替换进模板的值的颜色（如 "#FF0F46"），为空时与正文同色
     * @param textColor 正文颜色，为空时保留原色
     */
    fun render(tpl: TplBean, paramColor: String? = null, textColor: String? = null) {
        // Stored before any parsing, so the template is kept even if a colour string below fails
        // to parse.
        tplBean = tpl
        // Color.parseColor throws on a malformed string, so an invalid textColor aborts the whole
        // render.
        if (!textColor.isNullOrEmpty()) {
            setTextColor(Color.parseColor(textColor))
        }
        // last is the template index just after the previous placeholder. Each match first copies
        // the literal run before it, then appends the value. For example, "Hi {name}, {n} new"
        // with name=Ann and n absent gives "Hi Ann,  new".
        val builder = SpannableStringBuilder()
        var last = 0
        PARAM.findAll(tpl.textTpl).forEach { match ->
            builder.append(tpl.textTpl, last, match.range.first)
            // A key missing from textParams becomes an empty string, so the placeholder vanishes
            // instead of staying as literal text.
            val value = tpl.textParams[match.groupValues[1]] ?: ""
            val start = builder.length
            builder.append(value)
            // An empty value would give a zero-length span, so colouring is skipped for it.
            if (!paramColor.isNullOrEmpty() && value.isNotEmpty()) {
                builder.setSpan(ForegroundColorSpan(Color.parseColor(paramColor)), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // match.range.last is the closing brace, so plus one resumes copying right after it.
            last = match.range.last + 1
        }
        // Copies the tail after the last placeholder. With no placeholders, this copies the whole
        // template.
        builder.append(tpl.textTpl, last, tpl.textTpl.length)

        // Becomes true only once at least one touch span is actually attached.
        var clickable = false
        tpl.touchList.forEach { touch ->
            val start = builder.indexOf(touch.touchText)
            // indexOf("") returns 0, so without the isEmpty check an empty touchText would be
            // treated as found.
            if (touch.touchText.isEmpty() || start < 0) return@forEach
            clickable = true
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    mSpanClickListener?.onClick(touch.touchType, touch.touchValue)
                }

                // Not calling super keeps the span's text in its normal colour instead of the link
                // colour, and this line also removes the underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, start, start + touch.touchText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // ClickableSpan only receives taps when a LinkMovementMethod is installed. Here it is
        // installed only when a span exists.
        if (clickable) {
            movementMethod = LinkMovementMethod.getInstance()
        }
        text = builder
    }

    /**
     * 图文混排：bean.text 为文字，imgParams 的每张图片盖住 index 处的一个字符，textParams 给对应文字设颜色、字号、样式。
     * 设置好后调用 onRendered
     */
    fun renderBaseText(bean: BaseTextBean, onRendered: () -> Unit = {}) {
        // DraweeSpanStringBuilder is needed so that image spans can be attached and loaded by
        // Fresco.
        val builder = DraweeSpanStringBuilder(bean.text)
        bean.textParams.forEach { param ->
            val start = param.indexStart
            // The end index comes from the length of param.text, not from the bean text itself.
            // For example, with text "abc", indexStart 1 and text "bc" give 1..3.
            val end = start + param.text.length
            // Skips empty ranges and ranges outside the text. For example, with "abc", indexStart
            // 2 and text "bc" gives end 4, which is past the end, so that param is skipped.
            if (start < 0 || end > builder.length || start == end) return@forEach
            // A colour string takes precedence over textColorInt. An int of 0 means no colour, so
            // fully transparent black cannot be chosen this way.
            val color = when {
                param.textColor.isNotEmpty() -> Color.parseColor(param.textColor)
                param.textColorInt != 0 -> param.textColorInt
                else -> null
            }
            color?.let { builder.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            if (param.textSize > 0) {
                // The second argument true makes textSize a dp value rather than pixels.
                builder.setSpan(AbsoluteSizeSpan(param.textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // 0 is Typeface.NORMAL, so no StyleSpan is added for it.
            if (param.styleSpan != 0) {
                builder.setSpan(StyleSpan(param.styleSpan), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // Images are applied after the text spans. index must lie in [0, length) so that the
        // covered character exists.
        bean.imgParams.forEach { param ->
            if (param.index < 0 || param.index >= builder.length) return@forEach
            // Each image span needs its own hierarchy and controller; they cannot be shared
            // between spans.
            val hierarchy = GenericDraweeHierarchyBuilder(resources).build()
            if (param.isCircle) {
                hierarchy.roundingParams = RoundingParams.asCircle().apply {
                    // borderRedId is resolved as a colour resource. 0 means no border.
                    if (param.borderRedId != 0) {
                        setBorder(ContextCompat.getColor(context, param.borderRedId), param.borderWidth)
                    }
                }
            }
            val uri = if (param.url.isNotEmpty()) {
                Uri.parse(param.url)
            } else {
                Uri.parse("res://" + context.packageName + "/" + param.imgRes)
            }
            val controller = Fresco.newDraweeControllerBuilder().setUri(uri).build()
            builder.setImageSpan(
                context, hierarchy, controller, param.index, param.index,
                param.width, param.height, false, BetterImageSpan.ALIGN_CENTER
            )
        }
        // Attaches the builder to this view so that Fresco can load and redraw the images in
        // place.
        setDraweeSpanStringBuilder(builder)
        // Runs right after the builder is attached, without waiting for any image to finish
        // loading.
        onRendered()
    }

    private companion object {
        /**
         * Matches braces around one or more non-brace characters; group 1 is the key. "{}" and
         * nested braces are left as literal text.
         */
        val PARAM = Regex("\\{([^{}]+)\\}")
    }
}
