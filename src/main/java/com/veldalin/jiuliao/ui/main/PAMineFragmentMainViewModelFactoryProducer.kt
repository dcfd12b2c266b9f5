/*
 * Returns the host activity's default view model factory for view models shared with the activity;
 * requireActivity throws while the fragment is unattached.
 */
package com.veldalin.jiuliao.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class PAMineFragmentMainViewModelFactoryProducer(private val thisActivityViewModels: Fragment) : () -> ViewModelProvider.Factory {


    override  fun invoke(): ViewModelProvider.Factory {
        return thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
    }
}
