/*
 * Holds one new-user gift product with its count and valid days, and supports Java serialization.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class SingleNewUserGiftBean(
        var count: Int = 0,
        var prodId: Long = 0,
        var prodName: String = "",
        var prodPic: String = "",
        var validDays: Int = 0
) : Serializable
