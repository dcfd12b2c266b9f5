/*
 * Holds a family's setting values; each field defaults to an empty string or zero.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FamilySettingInfo(
        var allMuteStatus: String = "",
        var familyId: Long = 0L,
        var nickname: String = "",
        var outActionType: String = "",
        var disbandToast: String = ""
)
