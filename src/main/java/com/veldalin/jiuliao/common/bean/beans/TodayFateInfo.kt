/*
 * Mutable holder of a show flag, three Long amounts and TodayFateItem entries.
 */
package com.veldalin.jiuliao.common.bean.beans

class TodayFateInfo {
    var showTodayFate: Boolean = false
    var beans: Long = 0
    var unitPrice: Long = 0
    var originalPrice: Long = 0
    var fateList: MutableList<TodayFateItem> = mutableListOf()
}
