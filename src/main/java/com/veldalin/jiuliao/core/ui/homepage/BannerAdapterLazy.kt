/*
 * Supplies the banner adapter on demand; each invoke returns the same shared
 * BannerAdapterItemFiller object rather than building a new adapter.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View

import com.veldalin.jiuliao.common.bean.beans.HomePagePicBean
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner


internal object BannerAdapterLazy : Function0<BGABanner.Adapter<View?, HomePagePicBean?>> {
    override fun invoke(): BGABanner.Adapter<View?, HomePagePicBean?> = BannerAdapterItemFiller
}
