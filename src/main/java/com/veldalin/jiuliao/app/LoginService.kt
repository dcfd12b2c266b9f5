/*
 * Retrofit interface for the login endpoints. Each method is a suspend POST whose form goes in the
 * request body, so it must be called from a coroutine. Each returns a Root wrapper: a Session for
 * the four login calls, and VoidResult for sending codes, binding a phone and logging out.
 */
package com.veldalin.jiuliao.app

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.VoidForm
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.forms.BindPhoneForm
import com.veldalin.jiuliao.common.bean.forms.GetValidCode
import com.veldalin.jiuliao.common.bean.forms.MobileLoginForm
import com.veldalin.jiuliao.common.bean.forms.MobileQuickForm
import com.veldalin.jiuliao.common.bean.forms.UserIdForm
import com.veldalin.jiuliao.common.bean.forms.WeiXinForm
import com.veldalin.jiuliao.common.database.table.Session
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 登录、退出登录的接口；登录成功都返回会话 Session
 */
interface LoginService {
    /**
     * 发送短信验证码
     */
    @POST("user/login/sendCode")
    suspend fun sendCode(@Body form: GetValidCode): Root<VoidResult>

    /**
     * 手机号加验证码登录
     */
    @POST("user/login/mobile")
    suspend fun mobileLogin(@Body form: MobileLoginForm): Root<Session>

    /**
     * 一键登录（运营商取号的 token）
     */
    @POST("user/login/mobileQuick")
    suspend fun mobileQuickLogin(@Body form: MobileQuickForm): Root<Session>

    /**
     * 微信授权码登录
     */
    @POST("user/login/weixin")
    suspend fun weiXinLogin(@Body form: WeiXinForm): Root<Session>

    /**
     * 合售账号切换登录
     */
    @POST("user/login/subAccount")
    suspend fun subAccountLogin(@Body form: UserIdForm): Root<Session>

    /**
     * 已登录的账号用手机号加验证码绑定手机
     */
    @POST("user/acct/bindMobile")
    suspend fun bindMobile(@Body form: BindPhoneForm): Root<VoidResult>

    /**
     * The default empty VoidForm lets callers write logout() with no arguments while still posting
     * a body.
     */
    @POST("user/login/logout")
    suspend fun logout(@Body form: VoidForm = VoidForm()): Root<VoidResult>
}
