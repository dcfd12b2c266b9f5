/*
 * Serializes a value with JsonUtil into a request body typed as UTF-8 JSON.
 */
package com.veldalin.jiuliao.common.net.converter

import com.veldalin.jiuliao.common.utils.JsonUtil
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

/**
 * @Body 参数序列化成 JSON 请求体
 */
class FastJsonRequestBodyConverter<T> : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        return RequestBody.create(MEDIA_TYPE, JsonUtil.serializeAsString(value))
    }

    companion object {
        /**
         * Parsed once and shared by every converter instance.
         */
        private val MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8")
    }
}
