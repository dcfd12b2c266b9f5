package com.veldalin.jiuliao.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

/**
 * Supplies the host activity's default [ViewModelProvider.Factory] for view models shared with the activity.
 */
class MineFragmentInviteCodeViewModelFactoryProducer (private val fragment: Fragment):Lambda<ViewModelProvider.Factory>(0),Function0<ViewModelProvider.Factory>{
    /**
     * requireActivity throws IllegalStateException when called before attach or after detach.
     */
    override  fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
