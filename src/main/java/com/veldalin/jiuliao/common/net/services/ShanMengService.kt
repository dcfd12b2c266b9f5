package com.veldalin.jiuliao.common.net.services

import com.veldalin.jiuliao.common.bean.beans.ShanMengBean
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.net.annotation.QueryCategory

import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The absolute default URL (the setting CommonInit.stickerSearchUrl) overrides the Retrofit base
 * URL; body becomes query parameters.
 */
interface ShanMengService {
    /**
     *  搜索贴纸
     */
    @QueryCategory(category = 1)
    @GET
    suspend fun search(@Url url: String = CommonInit.stickerSearchUrl, @QueryMap body: Map<String, String>): ShanMengBean
}
