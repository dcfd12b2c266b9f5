package com.veldalin.jiuliao.common.net.services

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.bean.beans.TagDetailBean
import com.veldalin.jiuliao.common.bean.forms.TagDetailForm

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @description 标签相关接口。
 */
interface TagService {
    /**
     * 标签详情
     */
    @POST("user/tag/detail")
    suspend fun tagDetail(@Body form: TagDetailForm): Root<TagDetailBean>
}
