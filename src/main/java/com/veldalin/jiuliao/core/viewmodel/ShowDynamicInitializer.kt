/*
 * Getter yields a lambda; each call creates a new Boolean LiveData.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData

private val ShowDynamicInitializer
    get() = {
        MutableLiveData<Boolean>()
    }
