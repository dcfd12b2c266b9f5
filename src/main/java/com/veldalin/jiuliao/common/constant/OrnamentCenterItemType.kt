/*
 * Integer view types for ornament center rows: normal, title or empty.
 */
package com.veldalin.jiuliao.common.constant

object OrnamentCenterItemType {
    const val ITEM_TYPE_NORMAL = 0
    const val ITEM_TYPE_TITLE = 1
    const val ITEM_TYPE_EMPTY = 2
}
