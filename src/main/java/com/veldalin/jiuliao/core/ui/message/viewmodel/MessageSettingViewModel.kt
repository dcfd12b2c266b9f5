/*
 * Fetches message settings into settingData and saves changes through a form; each save triggers a
 * new fetch, so the screen shows the stored state.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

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

/** 消息设置的vm：价格、接听和提醒开关 **/
class MessageSettingViewModel : BaseViewModel() {

    private val socialService by lazy { Requests.create(SocialService::class.java) }

    val settingData = MutableLiveData<MessageSettingBean>()

    fun getSetting() {
        viewModelScope.launch {
            // Each call replaces the whole settings value.
            request({ settingData.value = socialService.settings().dataConvert() })
        }
    }

    /** 保存后重新取设置，页面显示存下的状态 **/
    fun updateSetting(form: SettingForm) {
        viewModelScope.launch {
            request({
                socialService.updateSettings(form).dataConvert()
                // This starts a separate fetch coroutine, and it runs only if the update call did
                // not throw, since it comes after that call in the same block.
                getSetting()
            })
        }
    }
}
