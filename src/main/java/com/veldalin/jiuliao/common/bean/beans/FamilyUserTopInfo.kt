/*
 * Holds the headPic and rankUrl strings for a family user, both empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FamilyUserTopInfo(
        var headPic: String = "",
        var rankUrl: String = ""
)
