package com.veldalin.jiuliao.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Read on each call, so ViewModels live in this activity's store.
 */
internal class A1PAMainActivityFamilyParentViewModelStore(private val activity: ComponentActivity) :
        () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
            activity.viewModelStore
}
