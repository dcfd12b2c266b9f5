package com.veldalin.jiuliao.core.ui.main.dynamic_square

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore


internal class ScrollStateViewModelStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Activity-scoped store, shared with sibling fragments; throws when the fragment is
        // detached.
        return fragment.requireActivity().viewModelStore
    }
}
