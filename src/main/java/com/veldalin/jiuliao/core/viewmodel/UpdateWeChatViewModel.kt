/*
 * Sends a new WeChat ID to the user service and reports success two ways: updateResult becomes
 * true for this ViewModel's observers, and a WxInfoBean with the new ID is posted on the default
 * EventBus for other subscribers. The work runs in viewModelScope, so it is cancelled along with
 * the ViewModel.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.WxInfoBean
import com.veldalin.jiuliao.common.bean.forms.WxForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class UpdateWeChatViewModel : BaseViewModel() {

    /**
     * Built lazily, so the service is only created once an update is first sent.
     */
    private val userService by lazy { Requests.create(UserService::class.java) }

    val updateResult by lazy { MutableLiveData<Boolean>() }

    val phoneNumData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * 对话框是否需要保存状态
     */
    val dialogSaveFlag by lazy { MutableLiveData<Boolean>() }

    /**
     * 更新微信号
     */
    fun updateWX(wxNum: String) {
        viewModelScope.launch {
            request(
                    {
                        userService.updateWechat(WxForm(wxNum)).dataConvert()
                        // Runs only after dataConvert returns, so if that call throws, neither
                        // this flag nor the event below is produced.
                        updateResult.value = true
                        //直接把更改后的微信传递出去
                        EventBus.getDefault().post(WxInfoBean(wxNum))
                    },
                    { },
                    { })
        }
    }


}
