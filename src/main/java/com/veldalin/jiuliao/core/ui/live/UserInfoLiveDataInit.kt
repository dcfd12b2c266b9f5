/*
 * Returns a fresh MutableLiveData for UserInfo each time; it holds no UserInfo at first.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.UserInfo

internal object UserInfoLiveDataInit : Function0<MutableLiveData<UserInfo>> {
    override fun invoke(): MutableLiveData<UserInfo> {
       return MutableLiveData()
    }
}
