/*
 * Function object that yields a new, empty Boolean MutableLiveData on each call.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData

internal object LaunchStatusFactory : (() -> MutableLiveData<Boolean>) {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
