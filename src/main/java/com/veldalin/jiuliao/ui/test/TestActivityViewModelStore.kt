package com.veldalin.jiuliao.ui.test

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the [ViewModelStore] owned by the activity.
 */
public class TestActivityViewModelStore(private val thisViewModels: ComponentActivity) : () -> ViewModelStore {
    /**
     * Looked up on each call; the store stays owned by the activity.
     */
    override fun invoke(): ViewModelStore = thisViewModels.viewModelStore
}
