/*
 * Serializable pair of current and target location strings, both empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class ShootParams : Serializable {
    var location = ""//当前位置
    var targetLocation = ""//目标位置
}
