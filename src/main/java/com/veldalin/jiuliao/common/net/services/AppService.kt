/*
 * Declares Retrofit POST endpoints for app-level calls: online status, start ads, heartbeat, IM
 * token refresh, latest news and video-upload records. Each takes a body form and returns an
 * RxJava Observable of a Root-wrapped result, which sends its request only when the caller
 * subscribes. updateImToken defaults its body to an empty VoidForm, so callers may pass nothing.
 */
package com.veldalin.jiuliao.common.net.services

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.VoidForm
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.FindNewsResult
import com.veldalin.jiuliao.common.bean.beans.OnlineInfo
import com.veldalin.jiuliao.common.bean.beans.RongTokenInfo
import com.veldalin.jiuliao.common.bean.beans.StartAdsResult
import com.veldalin.jiuliao.common.bean.forms.FindNewsForm
import com.veldalin.jiuliao.common.bean.forms.GreenUploadForm
import com.veldalin.jiuliao.common.bean.forms.StartAdsForm
import com.veldalin.jiuliao.common.bean.forms.UserOnlineForm
import com.veldalin.jiuliao.common.bean.forms.UserOnlineHeartForm

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The paths have no leading slash, so Retrofit resolves them relative to the base URL, including
 * any path segment it has.
 */
interface AppService {
    /**
     * 获取用户的在线状态
     */
    @POST("user/app/online")
    fun online(@Body form: UserOnlineForm): Observable<Root<OnlineInfo>>

    /**
     * 获取启动广告
     */
    @POST("user/app/findStartAds")
    fun findStartAds(@Body form: StartAdsForm): Observable<Root<StartAdsResult>>

    /**
     * 发送心跳
     */
    @POST("user/app/alive")
    fun alive(@Body form: UserOnlineHeartForm): Observable<Root<VoidResult>>


    /**
     * 兜底更新rongToken
     */
    @POST("user/acct/data/updateImToken")
    fun updateImToken(@Body form: VoidForm = VoidForm()): Observable<Root<RongTokenInfo>>


    /**
     * 查询最新消息
     */
    @POST("user/app/findNews")
    fun findNews(@Body form: FindNewsForm): Observable<Root<FindNewsResult>>

    /**
     * 视频上传记录
     */
    @POST("social/friend/netcall/greenUpload")
    fun greenUpload(@Body form: GreenUploadForm): Observable<Root<VoidResult>>

}
