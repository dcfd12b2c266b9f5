/*
 * Data class describing one menu action item, with its text fields defaulting to empty.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * Only tag and miniUserName are nullable, and both default to null.
 */
data class MenuActionItem(
        var itemCode: String = "",
        var itemName: String = "",
        var itemPic: String = "",
        var extJsonCfg: String = "",
        var itemUrl: String = "",
        var tag: String? = null,
        var miniUserName: String? = null
)
