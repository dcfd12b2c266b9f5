/*
 * Singleton factory that builds a new EditSocialWishFragment on each call.
 */
package com.veldalin.jiuliao.core.ui.homepage

object EditSocialWishFragmentFactory : () -> EditSocialWishFragment {
    override fun invoke(): EditSocialWishFragment = EditSocialWishFragment()
}
