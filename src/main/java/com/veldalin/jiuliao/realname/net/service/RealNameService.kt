package com.veldalin.jiuliao.realname.net.service

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.VoidForm
import com.veldalin.jiuliao.realname.net.bean.RealCenterInfo
import com.veldalin.jiuliao.realname.net.bean.RealNameBean
import com.veldalin.jiuliao.realname.net.bean.RealNameBeanTx
import com.veldalin.jiuliao.realname.net.form.RealNameForm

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

    /**
     * 提交姓名和身份证号，取人脸核身的参数
     */
    @POST("user/real/name/apply")
    suspend fun applyRealName(@Body form: RealNameForm): Root<RealNameBeanTx>

    /**
     * 核身结束后查询实名认证结果
     */
    @POST("user/real/name/result")
    suspend fun queryRealNameResult(@Body form: VoidForm = VoidForm()): Root<RealNameBean>
}
