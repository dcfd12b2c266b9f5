/*
 * Kinds of level-up: user level, charm level and intimacy level.
 */
package com.veldalin.jiuliao.common.constant

object LevelUpType {


    const val User = "User"


    const val Charm = "Charm"


    const val Intimate = "Intimate"
}
