/*
 * Returns the hosting activity's ViewModelStore, so view models obtained with it are shared across
 * that activity's fragments.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore


internal class ActivityStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
