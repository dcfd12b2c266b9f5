/*
 * Same behaviour as DefaultFactoryProducer: each invoke hands back the activity's
 * defaultViewModelProviderFactory without caching it.
 */
package com.veldalin.jiuliao.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultFactoryProducerAlt(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
