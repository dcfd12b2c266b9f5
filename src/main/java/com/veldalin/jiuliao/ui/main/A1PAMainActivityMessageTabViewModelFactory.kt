/*
 * Hands out the activity's default view model factory, read at each call instead of once when
 * built.
 */
package com.veldalin.jiuliao.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class A1PAMainActivityMessageTabViewModelFactory(private val activity: ComponentActivity) :
        () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
            activity.defaultViewModelProviderFactory
}
