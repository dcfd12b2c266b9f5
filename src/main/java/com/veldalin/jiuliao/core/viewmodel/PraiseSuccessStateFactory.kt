/*
 * Function object that returns a fresh, empty String MutableLiveData on each call.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData

internal object PraiseSuccessStateFactory : (() -> MutableLiveData<String>) {
    override fun invoke(): MutableLiveData<String> = MutableLiveData<String>()
}
