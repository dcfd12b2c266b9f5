/*
 * Creates a new, empty MutableLiveData of Boolean on every invocation.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

object BagChangeTagFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
