/*
 * Creates a new AdBannerAdapter on every invocation; no instance is cached or shared.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import com.veldalin.jiuliao.common.adapter.AdBannerAdapter


internal object BannerAdapterInitializer : Function0<AdBannerAdapter> {
    override fun invoke(): AdBannerAdapter {
        return AdBannerAdapter()
    }
}
