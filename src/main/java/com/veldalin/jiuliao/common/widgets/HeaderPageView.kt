/*
 * Inflates the title bar layout and exposes its four child views, so pages can attach click
 * handlers and change them directly. initHeaderView only fills in content.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.suger.show
import kotlinx.android.synthetic.main.view_header_page.view.*

/**
 * 页面标题栏：左侧返回，中间标题，右侧文字或图标操作（默认隐藏）。返回与操作的点击由页面自己设置。
 */
class HeaderPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val imageViewBack: ImageView
    val textTitle: TextView
    val textOperation: TextView
    val imageOperation: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_header_page, this)
        imageViewBack = header_page_back
        textTitle = header_page_title
        textOperation = header_page_operation_text
        imageOperation = header_page_operation_image
        // White is applied only when no background was set during construction, for example from
        // XML.
        if (background == null) setBackgroundColor(Color.WHITE)
    }

    /**
     * @param backRes 返回图标，0 时保留默认图标
     * @param titleTxt 标题
     * @param operationRes 右侧图标，为空或 0 时不显示
     * @param operationTxt 右侧文字，为空时不显示
     */
    fun initHeaderView(backRes: Int = 0, titleTxt: String? = null, operationRes: Int? = null, operationTxt: String? = null) {
        // A 0 resource keeps whatever icon the layout defines.
        if (backRes != 0) {
            imageViewBack.setImageResource(backRes)
        }
        // A null title clears any earlier text.
        textTitle.text = titleTxt ?: ""
        // Null, 0 or empty values leave the operation views as they are, so a view shown by an
        // earlier call stays shown.
        if (operationRes != null && operationRes != 0) {
            imageOperation.setImageResource(operationRes)
            imageOperation.show()
        }
        if (!operationTxt.isNullOrEmpty()) {
            textOperation.text = operationTxt
            textOperation.show()
        }
    }
}
