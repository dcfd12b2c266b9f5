/*
 * A zero-argument producer handing out the activity's default view model factory, read on each
 * call, not earlier.
 */
package com.veldalin.jiuliao.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class MainActivityMessageTabViewModelFactory(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
