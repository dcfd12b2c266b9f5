/*
 * Converts a Retrofit response body into an object of the target type through JsonUtil, handing
 * the first generic argument to any Root result. Failures are reported and rethrown, and the body
 * is closed in every case.
 */
package com.veldalin.jiuliao.common.net.converter

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.helper.reportCrash
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.SocketTimeoutException

class FastJsonResponseBodyConverter<T>(private val type: Type) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T? {
        var `object`: Any? = null
        var s: String? = null
        try {
            // string() reads the whole body at once; if reading fails, s is still null in the
            // crash report.
            s = value.string()
            `object` = JsonUtil.deserializeAsObject<Any>(s, type)

            // Hand the generic argument of the response type to the Root wrapper
            if (`object` is Root<*>) {
                if (type is ParameterizedType) {
                    // Only the first type argument is passed, so Root<User> gives User.
                    val type = type.actualTypeArguments[0]
                    (`object` as Root<*>).setTypeParameter(type)
                }
            }
        } catch (e: Exception) {

            // Only timeouts show a toast; other errors are just logged and reported.
            if (e is SocketTimeoutException) {
                ToastUtils.showErrorMessage("当前网络状况不太好哦~_~")
            }
            e.printStackTrace()

            reportCrash("转换json错误 要转换的 字符串 ==>>> $s , ResponseBody对象 ==>>> $value , i", e)

            // Rethrowing hands the failure to Retrofit's caller instead of returning null.
            throw e
        } finally {
            value.close()
        }

        // Unchecked cast, since T is erased at runtime.
        return `object` as T
    }
}
