package com.veldalin.jiuliao.core.ui.homepage

/**
 * Each call builds a new fragment, and nothing is cached.
 */
object IntimacyFragmentFactory : () -> IntimacyFragment {
    override fun invoke(): IntimacyFragment {
        return IntimacyFragment()
    }
}
