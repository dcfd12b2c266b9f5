/*
 * Serializable rank entry: name, pid and score, plus paired A and B names and scores.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class YearRankResult : Serializable {
    var name: String = ""
    var pid: Int = 0
    var score: String = ""

    var scoreB: Long = 0
    var scoreA: Long = 0
    var nameA: String = ""
    var nameB: String = ""
}
