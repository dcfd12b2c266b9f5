package com.veldalin.jiuliao.common.net.services

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.bean.beans.QrInfo
import com.veldalin.jiuliao.common.bean.beans.SharePosterInfo
import com.veldalin.jiuliao.common.bean.forms.SharePosterForm
import com.veldalin.jiuliao.common.bean.forms.SourceTypeForm

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @description 分享相关接口。
 */
interface ShareService {
    /**
     * 分享二维码
     */
    @POST("user/share/qr")
    suspend fun qr(@Body form: SourceTypeForm): Root<QrInfo>

    /**
     * 分享海报与邀请码
     */
    @POST("user/share/poster")
    suspend fun poster(@Body form: SharePosterForm): Root<SharePosterInfo>
}
