/*
 * Declares two suspend Retrofit calls for the chat guide, each posting an empty form and returning
 * a Root-wrapped GuideBean.
 */
package com.veldalin.jiuliao.common.net.services

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.bean.forms.EmptyForm
import com.veldalin.jiuliao.common.bean.message.GuideBean

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The paths start with a slash, so Retrofit resolves them from the host root and drops any
 * base-URL path segment.
 */
interface GuideService {
    /**
     * 获取引导信息
     */
    @POST("/social/user/chatGuide/info")
    suspend fun queryChatGuideInfo(@Body emptyForm: EmptyForm = EmptyForm()): Root<GuideBean>

    /**
     * 每一步完成的上报
     */
    @POST("/social/user/chatGuide/stageFinish")
    suspend fun stageFinish(@Body emptyForm: EmptyForm = EmptyForm()): Root<GuideBean>

}
