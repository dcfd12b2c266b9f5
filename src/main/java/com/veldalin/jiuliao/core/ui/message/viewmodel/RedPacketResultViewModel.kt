/*
 * Fetches the details of one red packet by id and publishes them for observers. getDetail starts a
 * coroutine in the view model's scope, sends the id wrapped in a RedIdForm to the social service,
 * converts the response and stores the result in redPacketDetailInfoBean. The second lambda passed
 * to request is empty.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.RedPacketDetailInfo
import com.veldalin.jiuliao.common.bean.forms.RedIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class RedPacketResultViewModel : BaseViewModel() {
    private val socialService: SocialService by lazy { Requests.create(SocialService::class.java) }
    val redPacketDetailInfoBean: MutableLiveData<RedPacketDetailInfo> by lazy { MutableLiveData<RedPacketDetailInfo>() }

    /*打开红包详情 */
    fun getDetail(redId: Int) {
        viewModelScope.launch {
            request(
                {
                    val result = socialService.redPacketDetail(RedIdForm(redId))
                    val data = result.dataConvert()
                    // Assigning value rather than calling postValue means this block must run on
                    // the main thread.
                    redPacketDetailInfoBean.value = data
                },
                {}
            )
        }
    }
}
