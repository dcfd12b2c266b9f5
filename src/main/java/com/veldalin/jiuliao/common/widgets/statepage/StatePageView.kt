/*
 * Drives one overlay through the loading, success, error and empty states. Loading shows only the
 * spinner, and success hides the whole view. Error and empty fill the tips block through showTips,
 * with defaults for a missing image or text. Each error or empty call also replaces the button
 * listener, and clears it when no click handler is given.
 */
package com.veldalin.jiuliao.common.widgets.statepage

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.veldalin.jiuliao.common.R

/**
 * 页面状态切换：加载中、成功（本视图隐藏，露出下面的内容）、出错、空数据。
 * 放在内容之上、与内容同大。
 */
class StatePageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BasePageView(context, attrs) {

    init {
        // 盖住下面的内容：没有在布局里给背景时用白底，并吃掉点击
        if (background == null) setBackgroundColor(Color.WHITE)
        isClickable = true
    }

    fun showLoading() {
        visibility = View.VISIBLE
        tipsLayout.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
    }

    fun showSuccess() {
        visibility = View.GONE
    }

    /**
     * 出错页
     * @param errorRes 图片，0 时用默认出错图
     * @param errorTxt 说明文字，为空时用默认文案
     * @param title 标题，为空时不显示
     * @param showBtn 是否显示按钮；给了 btnText 或 btnClick 时也显示
     * @param btnText 按钮文字，为空时为"重新加载"
     * @param btnClick 按钮点击
     * @param isCenter 提示块是否在页面正中（否则靠上）
     */
    fun showError(
        errorRes: Int = 0,
        errorTxt: String? = null,
        title: String? = null,
        showBtn: Boolean = false,
        btnText: String? = null,
        btnClick: View.OnClickListener? = null,
        isCenter: Boolean = false
    ) {
        // The button text is btnText if given; otherwise the retry text when showBtn or btnClick
        // is set; otherwise null, which hides the button. Example: showError(showBtn = true) shows
        // a retry button that has no click handler.
        val buttonText = when {
            !btnText.isNullOrEmpty() -> btnText
            showBtn || btnClick != null -> context.getString(R.string.state_page_retry)
            else -> null
        }
        showTips(
            if (errorRes != 0) errorRes else R.drawable.common_error_image,
            title,
            if (errorTxt.isNullOrEmpty()) context.getString(R.string.state_page_error) else errorTxt,
            buttonText,
            isCenter
        )
        // Called on every show, so a handler left from an earlier state never fires here.
        listenButton(btnClick)
    }

    /**
     * 空数据页
     * @param showImg 是否显示图片
     * @param emptyRes 图片，0 时用默认空数据图
     * @param emptyTxt 说明文字，为空时用默认文案
     * @param btnText 按钮文字，为空时不显示按钮
     * @param btnClick 按钮点击
     */
    fun showEmpty(
        showImg: Boolean = true,
        emptyRes: Int = 0,
        emptyTxt: String? = null,
        btnText: String? = null,
        btnClick: View.OnClickListener? = null
    ) {
        // When showImg is false, 0 is passed, which hides the image whatever emptyRes is.
        showTips(
            if (!showImg) 0 else if (emptyRes != 0) emptyRes else R.drawable.common_empty_image,
            null,
            if (emptyTxt.isNullOrEmpty()) context.getString(R.string.state_page_empty) else emptyTxt,
            btnText,
            false
        )
        listenButton(btnClick)
    }

    private fun listenButton(btnClick: View.OnClickListener?) {
        // A null btnClick sets a null listener.
        setListener(btnClick?.let {
            object : ViewClickListener {
                override fun onClick(v: View) = it.onClick(v)
            }
        })
    }
}
