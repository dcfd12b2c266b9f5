/*
 * Binds the stay dialog's views. It loads the head picture and nickname, then builds a highlighted
 * message chosen by touchType, then attaches click listeners to the confirm, close and quit
 * controls. The dialog fragment calls invoke with itself and its inflated root view. The confirm
 * and quit listeners receive both this binder and the fragment.
 */
package com.veldalin.jiuliao.ui.main

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.RetainInfo
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew

/**
 * Fills the stay dialog from info and wires its confirm, close and quit buttons. Both forms of
 * the main page (MainActivity and A1PAMainActivity) show it.
 */
internal class DealWithStayDialogBinder(
    val activity: Activity,
    val info: RetainInfo
) : Function2<BaseDialogFragment, View, Unit> {

    override fun invoke(fragment: BaseDialogFragment, rootView: View) {
        val imageView = rootView.findViewById<SimpleDraweeView>(R.id.sdv_gift)
        imageView.loadImage(info.headPic, 100f, 100f)

        val tvName = rootView.findViewById<TextView>(R.id.tv_name)
        tvName.text = info.nickName

        // Only these two touchType values set tv_content; any other value leaves the text from the
        // layout unchanged.
        when (info.touchType) {
            "EnterFamily" -> {
                val text = "这是个${info.city}的群聊，免费带你认识更多同城好友~"
                val ss = SpannableStringBuilder(text)
                // Two separate span objects are needed because setting the same span object a
                // second time moves it instead of adding a second highlight.
                val colorSpan = ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent_lib))
                val colorSpan2 = ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent_lib))
                // indexOf finds the first match, and the city follows the three-character prefix.
                // For a two-character city, city1 is 3 and the span covers 3 to 5.
                val city1 = text.indexOf("${info.city}")
                val free = text.indexOf("免费")
                ss.setSpan(colorSpan, city1, city1 + "${info.city}".length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss.setSpan(colorSpan2, free, free + "免费".length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                val tvContent = rootView.findViewById<TextView>(R.id.tv_content)
                tvContent.text = ss
            }
            "PrivateChat" -> {
                val sContent = "她是个温柔顾家的女人，就在你附近，找她聊聊吧！"
                val ss = SpannableStringBuilder(sContent)
                val colorSpan = ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent_lib))
                val colorSpan2 = ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent_lib))
                // The sentence is fixed, so the indices are constant: 温柔顾家 spans 3 to 7 and 附近
                // spans 14 to 16.
                val city1 = sContent.indexOf("温柔顾家")
                val free = sContent.indexOf("附近")
                ss.setSpan(colorSpan, city1, city1 + "温柔顾家".length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss.setSpan(colorSpan2, free, free + "附近".length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                val tvContent = rootView.findViewById<TextView>(R.id.tv_content)
                tvContent.text = ss
            }
        }
        val okText = rootView.findViewById<TextView>(R.id.okText)
        // The confirm label comes from touchText for every touchType, including those with no
        // message case.
        okText.text = info.touchText
        okText.onClickNew(DealWithStayTouchListener(this, fragment))

        val ivClose = rootView.findViewById<ImageView>(R.id.ivClose)
        // The close listener receives only the fragment, unlike the confirm and quit listeners.
        ivClose.onClickNew(DealWithStayCloseListener(fragment))

        val noText = rootView.findViewById<TextView>(R.id.noText)
        noText.onClickNew(DealWithStayNoListener(this, fragment))
    }
}
