/*
 * Creates a Boolean LiveData for the dismiss flag, with no initial value.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

internal fun factoryDismissFlag() = MutableLiveData<Boolean>()
