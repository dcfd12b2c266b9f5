/*
 * Supplies a new, empty Boolean LiveData on each call, holding no value until set.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData

internal val finishFlagFactory: () -> MutableLiveData<Boolean> = { MutableLiveData() }
