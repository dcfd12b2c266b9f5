/*
 * A function object whose invoke returns the wrapped activity's defaultViewModelProviderFactory,
 * read again on every call rather than cached.
 */
package com.veldalin.jiuliao.ui.test

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the activity's default [ViewModelProvider.Factory].
 */
public class TestActivityDefaultFactory(private val thisViewModels: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = thisViewModels.defaultViewModelProviderFactory
}
