/*
 * Behaves exactly like ActivityStoreProducer: each invoke reads the activity's current
 * viewModelStore and returns it.
 */
package com.veldalin.jiuliao.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreProducerAlt(private val activity: ComponentActivity) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
