/*
 * Retrofit suspend call that posts a PayForm and returns the server's Root<RechargeRespDto>.
 */
package com.veldalin.jiuliao.common.net.services

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.bean.beans.RechargeRespDto
import com.veldalin.jiuliao.common.bean.forms.PayForm

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Callers must invoke it from a coroutine.
 */
interface RechargeService {
    /**
     * 获取充值选项
     */
    @POST("user/pay/recharge/recom")
    suspend fun queryRecomPay(@Body form: PayForm): Root<RechargeRespDto>
}
