/*
 * Hands out the shared BannerItemClickDelegate object, which keeps no fields, so every invocation
 * returns that same instance for every banner.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import android.view.View

import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner


internal object BannerItemClickDelegateProvider :
    Function0<BGABanner.Delegate<View, AdInfoBean>> {
    override fun invoke(): BGABanner.Delegate<View, AdInfoBean> {
        return BannerItemClickDelegate
    }
}
