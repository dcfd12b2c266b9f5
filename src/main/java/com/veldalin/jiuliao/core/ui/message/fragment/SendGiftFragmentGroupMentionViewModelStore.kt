package com.veldalin.jiuliao.core.ui.message.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class SendGiftFragmentGroupMentionViewModelStore(private val fragment: Fragment) :
    () -> ViewModelStore {
    /**
     * Returns the host activity's store, so the view model is shared with the activity; throws if
     * the fragment is detached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
