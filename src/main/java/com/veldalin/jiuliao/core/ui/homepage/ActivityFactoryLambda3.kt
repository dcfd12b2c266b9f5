package com.veldalin.jiuliao.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider


/**
 * Same lookup as ActivityFactoryLambda1, kept as a separate supplier instance.
 */
internal class ActivityFactoryLambda3(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.getDefaultViewModelProviderFactory()
    }
}
