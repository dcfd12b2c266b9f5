/*
 * Each call returns a new MutableLiveData that carries a Long value.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

internal val TargetIdLiveData = { MutableLiveData<Long>() }
