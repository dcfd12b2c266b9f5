package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * DiscountItemInfo : com.veldalin.jiuliao.common.bean.beans
 */
data class DiscountItemInfo(
	var count: Int = 0,
	var discount: Int = 0,
	var expTime: String = "",
	var prodGoodType: String = "",
	var prodId: Int = 0,
	var prodName: String = "",
	var prodPic: String = ""
): Serializable
