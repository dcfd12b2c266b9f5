/*
 * Launches the guide-info load in viewModelScope. The request helper runs fetchCpGuideInfo and
 * sends failures to handleCpGuideInfoError.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

fun LoverSpaceViewModel.cpGuideInfo() {
    viewModelScope.launch {
        request(
            block = { fetchCpGuideInfo() },
            error = { handleCpGuideInfoError(it) }
        )
    }
}
