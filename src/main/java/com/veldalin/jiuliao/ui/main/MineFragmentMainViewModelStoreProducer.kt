package com.veldalin.jiuliao.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

/**
 * Supplies the host activity's [ViewModelStore] for view models shared with the activity.
 */
class MineFragmentMainViewModelStoreProducer (private val fragment: Fragment):Lambda<ViewModelStore>(0),Function0<ViewModelStore>{
    /**
     * Throws IllegalStateException if the fragment is not attached to an activity.
     */
    override  fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
