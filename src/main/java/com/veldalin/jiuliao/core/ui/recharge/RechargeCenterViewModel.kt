/*
 * Drives the recharge screen's payment and recharge-info requests. Each public method launches a
 * coroutine in viewModelScope, calls UserService through the request helper, converts the response
 * and publishes it to a MutableLiveData for the screen to observe. The two payment methods set
 * isShowPayLoading before launching and clear it in the final block after a 300 ms pause. Both
 * recharge-info methods save the returned bean count through BalanceUtils before publishing.
 * Payment failures are shown as toasts, while failures in the info calls get an empty handler.
 */
package com.veldalin.jiuliao.core.ui.recharge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.AgreementCirclePayInfo
import com.veldalin.jiuliao.common.bean.beans.OppoPayInfo
import com.veldalin.jiuliao.common.bean.beans.OrderInfo
import com.veldalin.jiuliao.common.bean.beans.PayResultInfo
import com.veldalin.jiuliao.common.bean.beans.PayloadInfo
import com.veldalin.jiuliao.common.bean.beans.RechargeRespDto
import com.veldalin.jiuliao.common.bean.beans.RechargeTpl
import com.veldalin.jiuliao.common.bean.forms.BeansForm
import com.veldalin.jiuliao.common.bean.forms.PayAgreementForm
import com.veldalin.jiuliao.common.bean.forms.PayForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.BalanceUtils
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RechargeCenterViewModel : BaseViewModel() {
    /**
     * Each LiveData here is built lazily on first access, so every reader and writer shares that
     * one instance afterwards.
     */
    val payPosition by lazy {
        MutableLiveData<Int>()
    }
    val payValue by lazy {
        MutableLiveData<PayResultInfo>()
    }
    //----------  免密支付 circlePayValue ----------
    val circlePayValue by lazy {
        MutableLiveData<AgreementCirclePayInfo>()
    }

    val isShowPayLoading by lazy {
        MutableLiveData<Boolean>()
    }
    val isRefresh by lazy {
        MutableLiveData<Int>()
    }
    val getHelpUrl by lazy {
        MutableLiveData<String>()
    }
    /**
     * 總余额. 任何接口如果有返回總余额. 就 [BalanceUtils.saveBalance] .
     */
    val balance by lazy {
        BalanceUtils.getBalance()
    }
    val hideState by lazy {
        MutableLiveData<Boolean>()
    }
    val basicInfoData by lazy {
        MutableLiveData<RechargeRespDto>()
    }
    val payTypeDataFirstRecharge by lazy {
        MutableLiveData<String>()
    }

    var currentSelRechargeTpl: RechargeTpl? = null


    private val service: UserService by lazy {
        Requests.create(UserService::class.java)
    }
    /**
     * Creates an app payment order and publishes a PayResultInfo whose channel-specific fields are
     * filled from its untyped content field.
     */
    fun queryNewCreateAppPay(pay: PayForm) {
        // Loading is shown before the coroutine starts and hidden in final after a 300 ms
        // delay.
        isShowPayLoading.value = true
        viewModelScope.launch {
            request({
                val data = service.createAppPay(pay)
                // 501 is passed to dataConvert along with the response, and the cast assumes the
                // converted data is a PayResultInfo.
                val result = data.dataConvert(intArrayOf(501)) as PayResultInfo
                val content = result.content
                // A String content becomes alipayOrderInfo. A Map is serialized back to JSON and
                // parsed twice, once as OrderInfo and once as OppoPayInfo, so both fields come
                // from the same JSON. Any other content leaves all three fields untouched.
                when (content) {
                    is String -> {
                        result.alipayOrderInfo = content
                    }
                    is Map<*, *> -> {
                        //微信和OPPO,都转成自己的对象
                        result.wxOrderInfo = JsonUtil.deserializeAsObject(
                            JsonUtil.serializeAsString(content),
                            OrderInfo::class.java
                        )
                        result.oppoOrderInfo = JsonUtil.deserializeAsObject(
                            JsonUtil.serializeAsString(content),
                            OppoPayInfo::class.java
                        )
                    }
                    else -> {
                    }
                }
                // The payload is optional; when present, it is a JSON string parsed into
                // payloadInfo.
                result.payload?.let {
                    result.payloadInfo = JsonUtil.deserializeAsObject(it, PayloadInfo::class.java)
                }
                //将支付类型保存到结果里
                result.payType = pay.payType
                // The result is published only after every field, including payType copied from
                // the form, is set, so observers receive a complete result.
                payValue.value = result
            }, {
                // A ResponseError has its busiMessage shown as is, and any other failure shows a
                // generic network message.
                if (it is ResponseError) {
                    ToastUtils.show(it.busiMessage)
                } else {
                    ToastUtils.show("网络出现了问题")
                }
            }, final = {
                delay(300)
                isShowPayLoading.value = false
            })
        }
    }

    //免密支付
    fun cyclePay(agreementForm: PayAgreementForm) {
        // Follows the same loading pattern as queryNewCreateAppPay, but the result goes to
        // circlePayValue instead of payValue.
        isShowPayLoading.value = true
        viewModelScope.launch {
            request({
                val data = service.cyclePay(agreementForm)
                val result = data.dataConvert() as AgreementCirclePayInfo
                // A null agreementType on the form becomes an empty string on the result.
                result.agreementType = agreementForm.agreementType ?: ""
                circlePayValue.value = result
            }, {
                (it as java.lang.Throwable).printStackTrace()
                if (it is ResponseError) {
                    ToastUtils.show(it.busiMessage)
                } else {
                    ToastUtils.show("网络出现了问题")
                }
            }, final = {
                delay(300)
                isShowPayLoading.value = false
            })
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * 请求充值接口。
     *
     * @param [onlyBalance] 只请求余额.
     */
    fun getRechargeInfo(onlyBalance: Boolean = false) {
        // With onlyBalance true, only the saved balance is refreshed and no LiveData changes. The
        // empty handler drops any failure.
        viewModelScope.launch {
            request({
                val data = service.rechargeInfo()
                val result = data.dataConvert() as RechargeRespDto
                //保存余额
                BalanceUtils.saveBalance(result.beans)
                // The help URL is published before basicInfoData, so an observer of basicInfoData
                // sees the URL already set.
                if (!onlyBalance) {
                    getHelpUrl.value = result.customerUrl
                    basicInfoData.value = result
                }
            }, {})
        }
    }

    /**
     * Requests recharge info for the given bean amount. Unlike getRechargeInfo, it always
     * publishes basicInfoData and never sets getHelpUrl.
     */
    fun getRecomRechargeInfo(beans: Long) {
        viewModelScope.launch {
            request({
                val data = service.rechargeRecom(BeansForm(beans))
                val result = data.dataConvert() as RechargeRespDto
                //保存余额
                BalanceUtils.saveBalance(result.beans)
                basicInfoData.value = result
            }, {})
        }
    }
}
