/*
 * Marked tag count plus a read-only list of tag types, empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

data class MyTagListData(
        var markTagNum: Int = 0,
        var typeTagList: List<TagTypeTag> = emptyList()
)
