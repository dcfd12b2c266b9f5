/*
 * Adds an anchor level, program name and head picture to ProgramAnchor, serializably.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

open class AnchorBasicInfo : ProgramAnchor(), Serializable {
    /** 主播等级  */
    var anchorLevel: Int = 0
    var programName: String = ""
    var headPic: String = ""
}
