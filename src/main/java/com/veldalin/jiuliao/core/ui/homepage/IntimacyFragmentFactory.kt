/*
 * Supplies a new IntimacyFragment on each call, as a function.
 */
package com.veldalin.jiuliao.core.ui.homepage

internal object IntimacyFragmentFactory : () -> IntimacyFragment {
    override fun invoke() = IntimacyFragment()
}
