/*
 * Opens the real-person tips dialog when a view is tapped. The dialog is assembled from three
 * pieces: a layout provider, an initViews step that fills the views, and an onStart step that
 * sizes the dialog. It is then shown on the activity under a fixed tag.
 */
package com.veldalin.jiuliao.core.ui.publish

import android.view.View
import android.widget.TextView
import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.base.dialog.CustomDialogFragment
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setImageSpan
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.jiuliao.core.R

internal class PublishRealTipsClickHandler(private val activity: PublishStateActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        // initViews builds the tip text with the icon set at the single # (34 by 18 dp, converted
        // to pixels), loads the header picture from a relative path, and wires the OK button.
        CustomDialogFragment.newInstance(
            CustomDialogFragment.FDBuilder(
                layoutId = RealTipsLayoutProvider,
                initViews = { dialog: BaseDialogFragment, rootView: View ->

                    val text: CharSequence = "开启标记真人后，照片与你真人认证的照片为同一人时，会显示 #"
                    val builder = DraweeSpanStringBuilder(text)
                    // 用图标替换 # 占位符
                    val index = text.indexOf("#")
                    builder.setImageSpan(
                        activity, R.mipmap.icon_real_people_02, index, index, dp2px(activity, 34),
                        dp2px(activity, 18)
                    )
                    (rootView.findViewById(R.id.tv_guard_tips) as DraweeSpanTextView).setDraweeSpanStringBuilder(builder)

                    val sdvPic = rootView.findViewById<SimpleDraweeView>(R.id.sdv_pic)
                    sdvPic.loadImageNoResize("/config/app/image_publish_real_tips.png")

                    rootView.findViewById<TextView>(R.id.okText).onClickNew {
                        // Dismisses through the dialog reference handed to initViews, not through
                        // the activity.
                        dialog.dismiss()
                    }

                },
                onStart = RealTipsDialogSizer
            )
        ).show(activity, "dialog_publish_real_tips")
    }
}
