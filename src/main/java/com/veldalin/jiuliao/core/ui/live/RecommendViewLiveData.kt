/*
 * Each call of this lambda builds a new, empty Boolean MutableLiveData.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

val RecommendViewLiveData = {
    MutableLiveData<Boolean>()
}
