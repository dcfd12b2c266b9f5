package com.veldalin.jiuliao.ui.main

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.RetainInfo
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.ActivitiesManager
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew

internal class DealWithStayDialogBinder(private val activity: A1PAMainActivity, private val info: RetainInfo) : (BaseDialogFragment, View) -> Unit {
    override fun invoke(diaFrg: BaseDialogFragment, view: View) {
        view.findViewById<SimpleDraweeView>(R.id.sdv_gift).loadImage(info.headPic, 100f, 100f)
        view.findViewById<TextView>(R.id.tv_name).text = info.nickName

        // For any other touchType, tv_content keeps the text from the layout.
        when (info.touchType) {
            "PrivateChat" -> {
                val contentStr = "她是个温柔顾家的女人，就在你附近，找她聊聊吧！"
                //局部字体颜色
                val textBuilder = SpannableStringBuilder(contentStr)
                val colorSpan1 = ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent_lib))
                val colorSpan2 = ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent_lib))
                // The span lengths 4 and 2 must match these literals. Here start1 is 3, giving
                // span 3..7, and start2 is 14, giving span 14..16.
                val start1 = contentStr.indexOf("温柔顾家")
                val start2 = contentStr.indexOf("附近")
                textBuilder.setSpan(colorSpan1, start1, 4 + start1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                textBuilder.setSpan(colorSpan2, start2, 2 + start2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                view.findViewById<TextView>(R.id.tv_content).text = textBuilder
            }
            "EnterFamily" -> {
                val city = info.city
                val contentStr = "这是个${city}的群聊，免费带你认识更多同城好友~"
                //局部字体颜色
                val textBuilder = SpannableStringBuilder(contentStr)
                val color = ContextCompat.getColor(activity, R.color.colorAccent_lib)
                val colorSpan1 = ForegroundColorSpan(color)
                val colorSpan2 = ForegroundColorSpan(color)
                // Offsets shift with the city's length. For "上海", the city span is 3..5 and "免费"
                // is 9..11.
                val start1 = contentStr.indexOf(city)
                val start2 = contentStr.indexOf("免费")
                textBuilder.setSpan(colorSpan1, start1, start1 + city.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                textBuilder.setSpan(colorSpan2, start2, 2 + start2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                view.findViewById<TextView>(R.id.tv_content).text = textBuilder
            }
        }

        view.findViewById<TextView>(R.id.okText).text = info.touchText
        view.findViewById<TextView>(R.id.okText).onClickNew {
            // The button dismisses the dialog only after handing off to openTouch.
            AppHelper.openTouch(info.touchType, info.touchValue, activity,from = "Stay")
            diaFrg.dismiss()
        }
        view.findViewById<ImageView>(R.id.ivClose).onClickNew {
            diaFrg.dismiss()
        }
        view.findViewById<TextView>(R.id.noText).onClickNew {
            // Dismiss first, then finish this activity, then end the whole app.
            diaFrg.dismiss()
            //关闭应用
            activity.finish()
            ActivitiesManager.INSTANCE.finishApp()
        }
    }

}
