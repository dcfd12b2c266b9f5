package com.veldalin.jiuliao.core.ui.main.dynamic_square

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider


internal class ScrollStateViewModelFactoryProvider(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Activity's default factory to match the activity store; requireActivity throws before
        // attach or after detach.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
