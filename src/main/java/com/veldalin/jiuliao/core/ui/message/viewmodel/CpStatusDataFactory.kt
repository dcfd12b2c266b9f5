/*
 * Creates the LiveData for the CP status string, which cpInviteRequest sets to "Invited".
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

internal fun factoryCpStatusData() = MutableLiveData<String>()
