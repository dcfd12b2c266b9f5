/*
 * Turns relative resource paths into full addresses using CommonInit's baseUrl, reads query
 * parameters from links, makes random UUIDs, and formats counts for display. All of the 万/亿
 * formatters share formatUnit and differ only in the rounding mode they pass. The String overloads
 * return their input unchanged when it does not parse as a number.
 */
package com.veldalin.jiuliao.common.helper

import com.veldalin.jiuliao.common.init.CommonInit
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.UUID

/**
 * 字符串：资源地址、数字格式、链接参数、uuid
 */
object StringHelper {

    /**
     * 相对路径的图片拼上资源地址，完整的链接原样返回
     */
    fun getOssImgUrl(url: String?): String = getOssUrl(url)

    fun getOssVideoUrl(url: String?): String = getOssUrl(url)

    fun getOssAudioUrl(url: String?): String = getOssUrl(url)

    private fun getOssUrl(url: String?): String {
        if (url.isNullOrEmpty() || url.contains("://")) return url ?: ""
        // Trimming both sides leaves exactly one slash at the join, e.g. "host/" and "/img/a.png"
        // give "host/img/a.png".
        return CommonInit.getInstance().baseUrl.trimEnd('/') + "/" + url.trimStart('/')
    }

    fun isHttpUrl(url: String): Boolean = url.startsWith("http://") || url.startsWith("https://")

    /**
     * 链接 ? 后面的参数，例如 a.png?w=100&h=200 得到 {w=100, h=200}
     */
    fun parseUrlParams(url: String): Map<String, String> {
        // Without a '?' the query is empty, which splits into one empty key and so gives an empty
        // map.
        val query = url.substringAfter('?', "")
        val map = HashMap<String, String>()
        query.split("&").forEach {
            // With limit = 2, later '=' signs stay in the value ("a=1=2" gives a -> "1=2"). A key
            // with no '=' maps to "", a repeated key keeps its last value, and values are not
            // URL-decoded.
            val pair = it.split("=", limit = 2)
            if (pair[0].isNotEmpty()) {
                map[pair[0]] = pair.getOrElse(1) { "" }
            }
        }
        return map
    }

    fun getQueryString(url: String, name: String): String? = parseUrlParams(url)[name]

    fun uuid(): String = UUID.randomUUID().toString()

    /**
     * 去掉 - 的 uuid
     */
    fun uuid2(): String = UUID.randomUUID().toString().replace("-", "")

    /**
     * 万以上保留两位小数（舍去），例如 12345 为 1.23万，123456789 为 1.23亿
     */
    fun formatNumWithTwoDecimals(num: Number): String = formatUnit(BigDecimal(num.toString()), RoundingMode.DOWN)

    fun formatNumWithTwoDecimals(num: String): String =
            num.toBigDecimalOrNull()?.let { formatUnit(it, RoundingMode.DOWN) } ?: num

    /**
     * 同 formatNumWithTwoDecimals，小数四舍五入
     */
    fun formatNumTwoDecimalsWithUp(num: Number): String = formatUnit(BigDecimal(num.toString()), RoundingMode.HALF_UP)

    fun formatNumTwoDecimalsWithUp(num: String): String =
            num.toBigDecimalOrNull()?.let { formatUnit(it, RoundingMode.HALF_UP) } ?: num

    fun formatBigNum(num: BigInteger): String = formatUnit(BigDecimal(num), RoundingMode.DOWN)

    fun formatUserScore(score: Number): String = formatNumWithTwoDecimals(score)

    /**
     * 千分位，例如 12345 为 12,345
     */
    fun formatNumber(num: Number): String = DecimalFormat("#,###").format(num)

    /**
     * 未读数，超过 99 显示 99+
     */
    fun formatMessageCount(count: Int): String = if (count > 99) "99+" else count.toString()

    private fun formatUnit(num: BigDecimal, mode: RoundingMode): String {
        val tenThousand = BigDecimal(10000)
        val hundredMillion = BigDecimal(100000000)
        return when {
            // The unit is chosen before rounding. 19999 gives 1.99万 with DOWN but "2万" with
            // HALF_UP, since 2.00 is stripped to 2. 9999.5 stays below 万 and becomes "10000" with
            // HALF_UP. abs() makes negative numbers pick the same unit.
            num.abs() >= hundredMillion -> num.divide(hundredMillion).setScale(2, mode).stripZeros() + "亿"
            num.abs() >= tenThousand -> num.divide(tenThousand).setScale(2, mode).stripZeros() + "万"
            else -> num.setScale(0, mode).toPlainString()
        }
    }

    private fun BigDecimal.stripZeros(): String = stripTrailingZeros().toPlainString()
}
