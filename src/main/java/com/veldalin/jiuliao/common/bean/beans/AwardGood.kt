/*
 * Serializable record of one prize: picture, name, count and bean total.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class AwardGood : Serializable {
    var pic: String = "" // 图片
    var count: Int = 0
    var prizeName: String = "" //名称
    var totalBeans: Int = 0
}
