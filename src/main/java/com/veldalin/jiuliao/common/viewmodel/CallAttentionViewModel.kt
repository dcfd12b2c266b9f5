/*
 * Holds the state of the audio/video call page: queryPriceData launches a coroutine in
 * viewModelScope that asks SocialService for the call price with the given form and stores the
 * converted result in priceBean. The second block passed to request sets errorState instead. The
 * page watches these two LiveData fields.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.NetCallPriceInfo
import com.veldalin.jiuliao.common.bean.forms.CallPriceForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/** 音视频电话页面的vm **/
class CallAttentionViewModel:BaseViewModel() {
    /** 通话的用户id **/
    var targetId: Long = 0

    //入口标识
    var source = ""

    /** 社交相关的服务 **/
    val socialService by lazy {
        // The service is built on first access and reused for every later query.
        Requests.create(SocialService::class.java)
    }

    /** 价格查询失败 **/
    val errorState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /** 音视频通话价格 **/
    val priceBean:MutableLiveData<NetCallPriceInfo> by lazy {
        MutableLiveData<NetCallPriceInfo>()
    }
    //音视频通话价格
    fun queryPriceData(form: CallPriceForm) {
        viewModelScope.launch {
            request({
                val data = socialService.netcallPrice(form).dataConvert<NetCallPriceInfo>()
                priceBean.value = data
            },{
                // This class only ever sets errorState to true and never resets it.
                errorState.value = true
            })
        }
    }
}
