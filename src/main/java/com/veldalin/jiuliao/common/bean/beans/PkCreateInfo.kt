/*
 * Mutable holder of a PK's id, duration, program id, status and gift mode.
 */
package com.veldalin.jiuliao.common.bean.beans

class PkCreateInfo {
    var pkId:Int = 0
    var duration: Int = 0
    var programId: Long = 0
    var status: String = ""
    var giftMode:String = ""
}
