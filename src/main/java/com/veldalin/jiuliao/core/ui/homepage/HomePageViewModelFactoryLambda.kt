package com.veldalin.jiuliao.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider


/**
 * Supplies the activity's default factory whenever a view model is first requested.
 */
internal class HomePageViewModelFactoryLambda(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Read on each call, so the activity must already be attached.
        return activity.getDefaultViewModelProviderFactory()
    }
}
