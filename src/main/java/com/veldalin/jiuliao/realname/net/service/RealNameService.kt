package com.veldalin.jiuliao.realname.net.service

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.VoidForm
import com.veldalin.jiuliao.realname.net.bean.RealCenterInfo

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @description 实名认证相关接口。
 */
interface RealNameService {
    /**
     * 实名认证中心
     */
    @POST("user/real/info")
    suspend fun queryRealInfo(@Body form: VoidForm = VoidForm()): Root<RealCenterInfo>
}
