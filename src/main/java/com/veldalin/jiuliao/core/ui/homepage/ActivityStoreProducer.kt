/*
 * Function object that returns the wrapped activity's ViewModelStore, read again on every
 * invocation.
 */
package com.veldalin.jiuliao.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreProducer(private val activity: ComponentActivity) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
