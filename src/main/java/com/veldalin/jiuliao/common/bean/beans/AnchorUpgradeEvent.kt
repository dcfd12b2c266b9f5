/*
 * Holds an anchor's old and new level, level picture and program id.
 */
package com.veldalin.jiuliao.common.bean.beans

data class AnchorUpgradeEvent(var newAnchorLevel: Int, var oldAnchorLevel: Int,
                              var newAnchorLevelPic: Int, var programId: Long)
