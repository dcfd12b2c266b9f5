package com.veldalin.jiuliao.common.utils

import com.alibaba.fastjson.JSON
import java.lang.reflect.Type

/**
 * json 与对象的互转（fastjson）
 */
object JsonUtil {

    fun serializeAsString(obj: Any?): String = JSON.toJSONString(obj)

    fun <T> deserializeAsObject(json: String?, clazz: Class<T>): T = JSON.parseObject(json, clazz)

    fun <T> deserializeAsObject(json: String?, type: Type): T = JSON.parseObject(json, type)

    /**
     * 解析失败时返回 null
     */
    fun <T> deserializeAsObjectOrNull(json: String?, classType: Class<T>): T? {
        return try {
            JSON.parseObject(json, classType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun <T> deserializeAsObjectList(json: String?, clazz: Class<T>): List<T>? = JSON.parseArray(json, clazz)

    fun toJsonMap(json: String?): Map<String, Any?>? = JSON.parseObject(json)
}
