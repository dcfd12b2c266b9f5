/*
 * Data holder for a list of room ids, empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.util.ArrayList

data class FamilyLiveStopEvent(var roomIds: ArrayList<Long> = ArrayList()) {
}
