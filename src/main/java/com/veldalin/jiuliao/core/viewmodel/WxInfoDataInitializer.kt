/*
 * Getter yields a lambda; each call creates a new UserWXInfo LiveData.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.UserWXInfo

internal val WxInfoDataInitializer
    get() = {
        MutableLiveData<UserWXInfo>()
    }
