package com.veldalin.jiuliao.core.net

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.WithdrawRecord
import com.veldalin.jiuliao.common.bean.forms.WithdrawHistoryForm

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @description 提现相关接口。
 */
interface WithdrawService {
    /**
     * 提现记录
     */
    @POST("user/withdraw/history")
    suspend fun withdrawHistory(@Body form: WithdrawHistoryForm): Root<RootListData<WithdrawRecord>>
}
