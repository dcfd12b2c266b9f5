package com.veldalin.jiuliao.realname.net.service

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.VoidForm
import com.veldalin.jiuliao.common.basic.VoidResult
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

    /**
     * 能否进行真人认证：头像不能用于认证（如没有头像）时返回 1301 和提示
     */
    @POST("user/real/head/check")
    suspend fun checkRealHead(@Body form: VoidForm = VoidForm()): Root<VoidResult>

    /**
     * 取真人认证（人脸与头像比对）的参数
     */
    @POST("user/real/head/apply")
    suspend fun applyRealHead(@Body form: VoidForm = VoidForm()): Root<RealNameBeanTx>

    /**
     * 比对结束后查询真人认证结果
     */
    @POST("user/real/head/result")
    suspend fun queryRealHeadResult(@Body form: VoidForm = VoidForm()): Root<RealNameBean>
}
