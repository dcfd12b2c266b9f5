/*
 * Function object that returns the wrapped activity's defaultViewModelProviderFactory, read again
 * on every invoke, for creating view models scoped to that activity.
 */
package com.veldalin.jiuliao.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * viewModels() 使用的 Activity 默认 Factory
 */
internal class DefaultFactoryProducer(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
