/*
 * Each invoke creates a new, empty MutableLiveData that carries the Class object of a
 * DialogFragment subclass.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

internal object CloseDialogInit : Function0<MutableLiveData<Class<out DialogFragment>>> {
    override fun invoke() = MutableLiveData<Class<out DialogFragment>>()
}
