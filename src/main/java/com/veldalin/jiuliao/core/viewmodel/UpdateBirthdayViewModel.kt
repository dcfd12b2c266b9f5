/*
 * Sends a new birthday to the user service and publishes the converted reply in processData. The
 * call runs in viewModelScope, so it is cancelled along with the ViewModel. birthdayData,
 * originalDate and index are only stored here for callers to read and set.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.UserProcessBean
import com.veldalin.jiuliao.common.bean.forms.UpdateUserInfoForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import java.util.Date
import kotlinx.coroutines.launch

class UpdateBirthdayViewModel : BaseViewModel() {

    //原始日期数据
    var originalDate: Date? = null

    /**
     * Created on first use, so no service is built until updateBirthday runs.
     */
    private val userService by lazy {
        Requests.create(UserService::class.java)
    }

    val birthdayData by lazy { MutableLiveData<Date>() }

    val processData by lazy { MutableLiveData<UserProcessBean>() }

    var index = -1

    fun updateBirthday(birthday: String) {
        viewModelScope.launch {
            request({
                // Only the birthday field of the form is filled in.
                processData.value = userService.updateUserInfo(UpdateUserInfoForm(birthday = birthday)).dataConvert()
            }, {})
        }
    }
}
