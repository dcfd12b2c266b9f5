/*
 * Mutable holder for one VIP duration option, defaulting to zero and empty.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * 开通vip的选项：月/半年/年
 */
class GoodsOptionCount {
    var countValue: Int = 0//时长分钟
    var countName: String = ""//备注说明
}
