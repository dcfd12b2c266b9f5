/*
 * Gives the host activity's view model store, so the fragment shares view models with it;
 * requireActivity throws while the fragment is unattached.
 */
package com.veldalin.jiuliao.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class PAMineFragmentInviteCodeViewModelStoreProducer(private val thisActivityViewModels: Fragment) : () -> ViewModelStore {


    override  fun invoke(): ViewModelStore {
        return thisActivityViewModels.requireActivity().viewModelStore
    }
}
