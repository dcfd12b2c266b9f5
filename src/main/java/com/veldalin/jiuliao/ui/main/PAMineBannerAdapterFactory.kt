/*
 * Returns a new PAMineBannerAdapter on each invocation.
 */
package com.veldalin.jiuliao.ui.main

internal object PAMineBannerAdapterFactory : () -> PAMineBannerAdapter {


    override fun invoke(): PAMineBannerAdapter {
        return PAMineBannerAdapter()
    }
}
