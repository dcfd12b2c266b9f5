/*
 * Function object that returns a fresh, empty Boolean MutableLiveData on each call.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData

internal object RealPeopleStateFactory : (() -> MutableLiveData<Boolean>) {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
