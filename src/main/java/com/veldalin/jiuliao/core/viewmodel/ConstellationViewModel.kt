/*
 * Fetches constellation info for a given type and publishes it through LiveData for observers.
 * queryConstellation launches a coroutine in viewModelScope and passes request a lambda that wraps
 * the type in a form, calls the service and converts the reply. On failure nothing is published.
 * The service and the LiveData are both created lazily on first use.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.veldalin.jiuliao.common.bean.beans.ConstellationInfo
import com.veldalin.jiuliao.common.bean.forms.ConstellationForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request

import kotlinx.coroutines.launch

class ConstellationViewModel : BaseViewModel() {

    private val userService by lazy {
        Requests.create(UserService::class.java)
    }

    val constellationData: MutableLiveData<ConstellationInfo> by lazy {
        MutableLiveData<ConstellationInfo>()
    }

    fun queryConstellation(type: String) {
        viewModelScope.launch {
            request({
                val typeBody = ConstellationForm(type)
                val rootData = userService.constellation(typeBody)
                // Setting value directly needs the main thread, which viewModelScope uses by
                // default.
                constellationData.value = rootData.dataConvert()
            }, {
                // errors are ignored
            })
        }
    }
}
