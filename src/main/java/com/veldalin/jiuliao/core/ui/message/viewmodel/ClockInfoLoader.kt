/*
 * Starts a clock-info load in viewModelScope, so it is cancelled when the view model is cleared.
 * The request helper runs fetchClockInfo and passes failures to handleClockInfoError.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

fun LoverSpaceViewModel.cpClockInfo(month: String? = null) {
    viewModelScope.launch {
        request(
            block = { fetchClockInfo(month) },
            error = { handleClockInfoError(it) }
        )
    }
}
