/*
 * Builds a new PAMineBannerDelegate bound to the given PAMineFragment on each invocation. Every
 * delegate it creates therefore opens touch targets through that same fragment's activity.
 */
package com.veldalin.jiuliao.ui.main

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner

internal class PAMineBannerDelegateFactory(private val fragment: PAMineFragment) :
     () -> BGABanner.Delegate<SimpleDraweeView, AdInfoBean> {


    override fun invoke(): BGABanner.Delegate<SimpleDraweeView, AdInfoBean> {
        return PAMineBannerDelegate(fragment)
    }
}
