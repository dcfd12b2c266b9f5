/*
 * Pairs a mic number (default zero) with a list of room ids.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.util.ArrayList

data class FamilyLockMicEvent(
    var micNo: Int = 0,
    var roomIds: ArrayList<Long> = ArrayList()
) {
}
