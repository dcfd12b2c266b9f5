/*
 * Holds one hot-position-change text, which is empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

data class HotTrackInfo(
        var hotPositionChangeText: String = ""
)
