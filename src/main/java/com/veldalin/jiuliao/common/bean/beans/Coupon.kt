/*
 * Carries two coupon strings, empty by default, as a Serializable value.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class Coupon(
        var hasCoupon: String = "",
        var hasCouponIcon: String = ""
):Serializable
