/*
 * Holds a single authToken string, empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

public data class FamilyOffMicInfo(
        var authToken: String = ""
)
