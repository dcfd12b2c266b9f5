/*
 * Creates the banner click delegate on demand and passes itself as the holder, so the delegate can
 * reach the home page activity; each invoke builds a new BannerItemClickDelegate.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View

import com.veldalin.jiuliao.common.bean.beans.HomePagePicBean
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner


internal class BannerItemClickLazy(val activity: A1PAHomePageActivity) : Function0<BGABanner.Delegate<View?, HomePagePicBean?>> {
    override fun invoke(): BGABanner.Delegate<View?, HomePagePicBean?> = BannerItemClickDelegate(holder = this)
}
