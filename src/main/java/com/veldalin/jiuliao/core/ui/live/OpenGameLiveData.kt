/*
 * Each call of this lambda builds a new, empty SingleGame MutableLiveData.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.SingleGame

val OpenGameLiveData = {
    MutableLiveData<SingleGame>()
}
