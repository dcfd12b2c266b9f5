/*
 * Mutable PK record with anchor, gift, program, score, status and display fields, preset to zero,
 * false or empty.
 */
package com.veldalin.jiuliao.common.bean.beans

class MyPk {
    var anchorId: Int = 0
    var creator: Boolean = false
    var giftId: Int = 0
    var programId: Long = 0
    var score: Int = 0
    var status: String = ""
    var nickname: String = ""
    var picId: String = ""
    var goodsName: String = ""
}
