/*
 * Gives a new empty MutableLiveData that holds a DialogFragment subclass as a Class object, not as
 * an instance.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

internal object ShowDialogLiveDataInit : Function0<MutableLiveData<Class<out DialogFragment>>> {
    override fun invoke(): MutableLiveData<Class<out DialogFragment>> {
       return MutableLiveData()
    }
}
