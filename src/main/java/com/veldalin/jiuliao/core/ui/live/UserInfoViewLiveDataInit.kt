/*
 * Builds a new empty MutableLiveData for UserInfoBean per invoke; its value stays null until set.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.UserInfoBean

internal object UserInfoViewLiveDataInit : Function0<MutableLiveData<UserInfoBean>> {
    override fun invoke(): MutableLiveData<UserInfoBean> {
       return MutableLiveData()
    }
}
