/*
 * Serializable badge record with a name, a picture and a remark, all empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 描述：徽章
 *
 */
@Suppress("PropertyName")
class SingleBadge : Serializable {
    var badgeName = ""
    var badgePic = ""
    var remark = ""

}
