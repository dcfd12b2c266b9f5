package com.veldalin.jiuliao.common.net.services

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.SwitchBean
import com.veldalin.jiuliao.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.jiuliao.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.jiuliao.common.bean.beans.UserInfo
import com.veldalin.jiuliao.common.bean.beans.ValidateSpamResult
import com.veldalin.jiuliao.common.bean.forms.ProgramIdForm
import com.veldalin.jiuliao.common.bean.forms.SwitchForm
import com.veldalin.jiuliao.common.bean.forms.UserEnterRoomForm
import com.veldalin.jiuliao.common.bean.forms.ValidateForm

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @description 直播间相关接口。
 */
interface LiveRoomService {
    /**
     * 进入直播间
     */
    @POST("live/room/enter")
    suspend fun enterLivRoom(@Body form: UserEnterRoomForm): Root<UserEnterRoomRespDto>

    /**
     * 直播间基础数据
     */
    @POST("live/room/base")
    suspend fun getLivRoomBase(@Body form: UserEnterRoomForm): Root<UserEnterRoomRespBase>

    /**
     * 直播间用户信息
     */
    @POST("live/room/userInfo")
    suspend fun getRoomUserInfo(@Body form: UserEnterRoomForm): Root<UserInfo>

    /**
     * 离开直播间
     */
    @POST("live/room/leave")
    suspend fun leave(@Body form: ProgramIdForm): Root<VoidResult>

    /**
     * 发公屏消息前校验
     */
    @POST("live/room/sendPubMessage")
    suspend fun sendPubMessage(@Body form: ValidateForm): Root<ValidateSpamResult>

    /**
     * 上下滑切换列表
     */
    @POST("live/room/switchList")
    suspend fun switchList(@Body form: SwitchForm): Root<ArrayList<SwitchBean>>

    /**
     * 结束观看
     */
    @POST("live/room/watchEnd")
    suspend fun watchLiveEnd(@Body form: ProgramIdForm): Root<VoidResult>

    /**
     * 开始观看
     */
    @POST("live/room/watchStart")
    suspend fun watchStart(@Body form: ProgramIdForm): Root<VoidResult>
}
