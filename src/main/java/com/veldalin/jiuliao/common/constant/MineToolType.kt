/*
 * String identifiers for entries in the mine page's tool list.
 */
package com.veldalin.jiuliao.common.constant

object MineToolType {
    const val InviteFriend: String = "InviteFriend"

    const val Task: String = "Task"

    const val Sign: String = "Sign"

    const val Real: String = "Real"

    const val Setting: String = "Setting"

    const val Service: String = "Service"

    /**
     * REPORT maps to "Report", while the two below use lower camel case.
     */
    const val REPORT:String = "Report"

    const val EXCLUSIVE_SERVICE:String = "exclusiveService"

    const val FREE_COIN:String = "freeCoin"
}
