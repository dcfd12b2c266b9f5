/*
 * Turns a WeChat payment response into a PayResult, broadcasts it through EventBus with the WXPay
 * tag, and then signals its screen to close.
 */
package com.veldalin.jiuliao.viewmodel

import androidx.lifecycle.MutableLiveData
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.veldalin.jiuliao.common.bean.events.PayResultEvent
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.constant.PayResult
import org.greenrobot.eventbus.EventBus

/**
 * 微信支付回调页：把微信的支付结果发给等待它的页面，然后关闭回调页
 */
class WechatViewModel : BaseViewModel() {

    val finish: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun onPayEntryResp(resp: BaseResp) {
        // Any code other than OK or user cancel, such as a sent-failed or auth-denied code, maps
        // to PAY_FAIL.
        val result = when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> PayResult.PAY_SUCCESS
            BaseResp.ErrCode.ERR_USER_CANCEL -> PayResult.PAY_CANCEL
            else -> PayResult.PAY_FAIL
        }
        EventBus.getDefault().post(PayResultEvent(result, "WXPay"))
        finish.value = true
    }
}
