/*
 * Each call of this lambda builds a new, empty String MutableLiveData.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

val OpenOnlineDialogLiveData = {
    MutableLiveData<String>()
}
