/*
 * Carries one mic's id, its status string and its list of anchors, all empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class QueryMicInfo(
        var anchors: ArrayList<MicAnchor> = arrayListOf(),
        var micId: Long = 0L,
        var status: String = ""

): Serializable
