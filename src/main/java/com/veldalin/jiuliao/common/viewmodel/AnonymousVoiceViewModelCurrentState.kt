/*
 * Supplies a new, empty String LiveData on each call, with no value until one is set.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData

internal val currentStateFactory: () -> MutableLiveData<String> = { MutableLiveData() }
