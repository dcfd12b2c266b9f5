/*
 * Launches request in viewModelScope, running recoverBlack and passing the second callback's
 * argument to recoverError.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

fun HomePageViewModel.recover() {
    viewModelScope.launch {
        request({ recoverBlack() }, { recoverError(it) })
    }
}
