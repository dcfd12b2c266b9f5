/*
 * Builds a ParameterizedType from a raw class and its type arguments, using fastjson's
 * ParameterizedTypeImpl with a null owner type.
 */
package com.veldalin.jiuliao.common.utils.reflect

import com.alibaba.fastjson.util.ParameterizedTypeImpl
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object ReflectUtil {
    /**
     * 拼出泛型类型，例如 type(List::class.java, String::class.java) 为 List<String>
     */
    fun type(raw: Class<*>, vararg args: Type): ParameterizedType = ParameterizedTypeImpl(arrayOf(*args), null, raw)
}
