/*
 * Supplies the banner click delegate for a MineFragment. A tapped item's touchType and touchValue
 * are handed to AppHelper.openTouch, with the fragment's activity as the context.
 */
package com.veldalin.jiuliao.ui.main

import android.app.Activity
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import kotlin.jvm.internal.Lambda

internal class BannerItemClickDelegateProvider(private val mineFragment: MineFragment):Lambda<BGABanner.Delegate<SimpleDraweeView, AdInfoBean>>(0),Function0<BGABanner.Delegate<SimpleDraweeView, AdInfoBean>>{
    override fun invoke(): BGABanner.Delegate<SimpleDraweeView, AdInfoBean> = object : BGABanner.Delegate<SimpleDraweeView, AdInfoBean> {
        override fun onBannerItemClick(
            banner: BGABanner?,
            itemView: SimpleDraweeView?,
            model: AdInfoBean?,
            position: Int
        ) {
            // A null model is ignored, and the banner, view and position are not used.
            model?.let {
                // requireActivity throws if the fragment is not attached to an activity when the
                // click arrives.
                AppHelper.openTouch(it.touchType, it.touchValue, mineFragment.requireActivity() as Activity)
            }
        }
    }
}
