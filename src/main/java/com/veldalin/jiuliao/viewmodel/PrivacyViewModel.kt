/*
 * Loads the settings from SocialService into messageSettingData for observers. An update sends a
 * SettingForm and then loads the settings again, so the LiveData shows the server's state after
 * the change.
 */
package com.veldalin.jiuliao.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.MessageSettingBean
import com.veldalin.jiuliao.common.bean.forms.SettingForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class PrivacyViewModel : BaseViewModel(){

    /**
     * The service is created on first use, not when the ViewModel is built.
     */
    private val socialService by lazy { Requests.create(SocialService::class.java) }

    val messageSettingData by lazy { MutableLiveData<MessageSettingBean>() }

    /**
     * 获取隐私设置
     */
    fun getPrivacySetting() {
        viewModelScope.launch {
            request({
                messageSettingData.value = socialService.settings().dataConvert()
            }, {

            })
        }
    }

    fun updatePrivacySetting(form: SettingForm) {
        viewModelScope.launch {
            request({
                socialService.updateSettings(form).dataConvert()
                // This runs only after updateSettings has returned, so the reload starts in its
                // own coroutine once the update is done.
                getPrivacySetting()
            }, {

            })
        }
    }
}
