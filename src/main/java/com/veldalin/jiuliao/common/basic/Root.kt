package com.veldalin.jiuliao.common.basic

import com.alibaba.fastjson.JSON
import com.veldalin.jiuliao.common.constant.ErrorCodes
import java.lang.reflect.Type

/**
 * 接口返回的统一外层：code 为 ErrorCodes.SUCCESS 时 data 为结果，否则 message 为错误信息
 */
class Root<T> {
    var code: Int = 0
    var message: String? = null
    var data: T? = null

    /** 返回类型的泛型参数，由 FastJsonResponseBodyConverter 解析后传入 */
    private var typeParameter: Type? = null

    fun setTypeParameter(type: Type) {
        typeParameter = type
    }

    fun isSuccess(): Boolean = code == ErrorCodes.SUCCESS

    /**
     * data；服务端没有返回 data 时（如 VoidResult 的接口）给出一个泛型参数类型的空对象
     */
    fun requireData(): T = data ?: JSON.parseObject("{}", typeParameter ?: Any::class.java)
}
