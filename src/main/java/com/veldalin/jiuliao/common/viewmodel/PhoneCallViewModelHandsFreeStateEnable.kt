/*
 * Supplies a lambda that makes a new, empty Boolean LiveData on every call.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData

internal val PhoneCallViewModelHandsFreeStateEnable = { MutableLiveData<Boolean>() }
