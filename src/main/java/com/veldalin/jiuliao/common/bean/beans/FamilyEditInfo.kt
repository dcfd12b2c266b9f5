/*
 * Holds a family's cover picture, name and description with matching prompt strings, all
 * defaulting to empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FamilyEditInfo(
        var coverPic: String = "",
        var coverPicPrompt: String = "",
        var familyDesc: String = "",
        var familyName: String = "",
        var familyNamePrompt: String = "",
        var prompt: String = "",
        var familyDescPrompt: String = ""
)
