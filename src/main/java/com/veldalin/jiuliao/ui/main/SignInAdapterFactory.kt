package com.veldalin.jiuliao.ui.main

/**
 * Creates the sign-in adapter bound to the given fragment.
 */
class SignInAdapterFactory(val fragment: MineFragment) : () -> SignInAdapter {
    /**
     * Each call builds a new adapter, which reads itemWidth from this factory's fragment.
     */
    override fun invoke(): SignInAdapter {
        return SignInAdapter(this)
    }
}
