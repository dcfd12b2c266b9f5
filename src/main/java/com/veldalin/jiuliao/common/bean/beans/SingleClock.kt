/*
 * Serializable record of a day number with female and male seat IDs, both empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class SingleClock(
	/**
	 * 日期
	 */
    var day: Int = 0,
	/**
	 * 女seatId
	 */
    var femaleClocked: String = "",
	/**
	 * 男seatId
	 */
    var maleClocked: String = ""
):Serializable
