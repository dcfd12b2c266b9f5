/*
 * Plain serializable class with two mutable fields, defaulting to zero and empty string.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class RunWayMessage : Serializable {
    var seconds: Long = 0
    var message: String = ""
}
