/*
 * A ConstraintLayout that inflates the award layout into itself and, through showView, fills its
 * image, name and price views from one SingleBagAward.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.bean.beans.SingleBagAward
import com.veldalin.jiuliao.common.suger.loadImage

class GiftBagAwardView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    init {
        // Passing this as root attaches the inflated views as children, which lets showView find
        // them by id on this view.
        LayoutInflater.from(context).inflate(R.layout.view_gift_bag_award, this)

    }

    fun showView(bean: SingleBagAward) {
        val sdv_pic = this.findViewById<SimpleDraweeView>(R.id.sdv_pic)
        sdv_pic.loadImage(bean.awardPic, 66f, 54f)
        val tv_name = this.findViewById<TextView>(R.id.tv_name)
        tv_name.text = bean.awardName

        val tv_money = this.findViewById<TextView>(R.id.tv_money)
        // The price is shown with the yuan character appended, e.g. a price of 6 shows as 6元.
        tv_money.text = "${bean.price}元"
    }

}
