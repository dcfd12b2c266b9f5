/*
 * Each call of this lambda builds a new, empty PrivateMessageBean MutableLiveData.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.PrivateMessageBean

val PrivateMessageViewLiveData = {
    MutableLiveData<PrivateMessageBean>()
}
