/*
 * Sends a red packet and tracks the sender's remaining balance. sendRedPackage posts the form
 * through the social service, converts the reply to BeansData, and then keeps the returned beans
 * in balance, sets sendSuccessFlag and saves the balance through BalanceUtils. If a failure
 * arrives as a ResponseError, the not-enough-balance screen is shown with it.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.BeansData
import com.veldalin.jiuliao.common.bean.forms.SendRedPacketForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.BalanceUtils
import kotlinx.coroutines.launch

class SendRedPacketViewModel : BaseViewModel() {
    //余额
    var balance = 0L
    private val socialService: SocialService by lazy { Requests.create(SocialService::class.java) }
    val sendSuccessFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * The red packet type values are plain strings that callers use as they stand.
     */
    companion object {
        //红包类型
        //全部
        const val Family = "Family"
        //定向
        const val Now = "Now"
    }

    /* 发送红包 */
    fun sendRedPackage(form: SendRedPacketForm) {
        viewModelScope.launch {
            request(
                {
                    val result = socialService.sendRedPacket(form)
                    // The codes 1001 and 1011 are passed to dataConvert as they stand. The cast
                    // throws if the converted data is not BeansData.
                    val data = result.dataConvert(intArrayOf(1001, 1011)) as BeansData
                    // The balance is set before the flag, so anything that reacts to success
                    // already reads the new amount.
                    balance = data.beans
                    sendSuccessFlag.value = true
                    //设置余额
                    BalanceUtils.saveBalance(data.beans)
                },
                { if (it is ResponseError) AppHelper.showBalanceNotEnoughFragment(it) })
        }
    }


}
