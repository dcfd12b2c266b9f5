/*
 * Supplies a fresh UserWxInfoFragment from newInstance on each call.
 */
package com.veldalin.jiuliao.core.ui.homepage

internal object UserWxInfoFragmentFactory : () -> UserWxInfoFragment {
    override fun invoke() = UserWxInfoFragment.newInstance()
}
