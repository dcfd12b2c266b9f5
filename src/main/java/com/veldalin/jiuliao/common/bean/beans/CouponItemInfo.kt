/*
 * Describes one coupon record: type with its values, expiry, name and id, usability and selection
 * flags, and a used count against a total count.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class CouponItemInfo(
        var couponType: String = "",//卡券类型
        var typeValue: Int = 0,//类型的值
        var useValue: Int = 0,//使用的值
        var expDate: String = "",//过期时间

        var couponName: String = "",//名子
        var couponRecordId: Long = 0,//id
        var useClients: String = "",
        var canUse: Boolean = false,
        var isSelector: Boolean = false,
        var useCount: Int = 0,//已使用次数
        var total: Int = 0//总次数
):Serializable
