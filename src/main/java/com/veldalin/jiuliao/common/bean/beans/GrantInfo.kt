/*
 * Serializable record of one granted item: id, name, type, count, expiry, picture and signed coin
 * change.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable
import java.util.Date

/**
 * prodId is private with no accessor, so only this class can read or set it.
 */
class GrantInfo : Serializable {
    /**
     * 道具id
     */
    private var prodId: Int? = null
    /**
     * 道具名称
     */
    var prodName: String? = null
    /**
     * 道具类型
     */
    var prodType: String? = null
    /**
     * 操作数量
     */
    var awardCount: Int = 0
    /**
     * 时间可配置为xx天,xx天xx小时,xx天xx小时xx分 永久为 *
     */
    var expTime: Date? = null
    /**
     * 道具图片
     */
    var prodPic: String? = null
    /**
     * 赠送九聊币数量，value值大于0为增加，小于0为扣除
     */
    var beans: Long? = null
}
