/*
 * Day-level dates as yyyy-MM-dd strings: today's date, and the day gap between two dates.
 */
package com.veldalin.jiuliao.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 按天计算的日期，格式 yyyy-MM-dd
 */
object DateHelper {
    private const val FORMAT = "yyyy-MM-dd"

    fun formatNow(): String = SimpleDateFormat(FORMAT, Locale.CHINA).format(Date())

    /**
     * 两个日期相差的天数，end 晚于 start 时为正
     */
    fun getDifferDays(start: String, end: String): Int {
        // A new SimpleDateFormat is made per call because the class is not thread-safe.
        val format = SimpleDateFormat(FORMAT, Locale.CHINA)
        val startTime = format.parse(start)?.time ?: return -1
        val endTime = format.parse(end)?.time ?: return -1
        // Long division truncates toward zero, so a gap shorter than a whole DAY counts as 0, and
        // an end before start gives a negative value.
        return ((endTime - startTime) / DAY).toInt()
    }
}
