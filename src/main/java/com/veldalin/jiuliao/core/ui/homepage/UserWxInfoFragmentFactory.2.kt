package com.veldalin.jiuliao.core.ui.homepage

/**
 * Each call returns a fresh instance from newInstance.
 */
object UserWxInfoFragmentFactory : () -> UserWxInfoFragment {
    override fun invoke(): UserWxInfoFragment {
        return UserWxInfoFragment.newInstance()
    }
}
