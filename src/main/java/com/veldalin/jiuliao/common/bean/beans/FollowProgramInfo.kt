/*
 * Holds a nullable recomList and a mutable followList of ProgramLiveInfo, plus hasMore and isPull
 * flags.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FollowProgramInfo(
        var recomList: List<ProgramLiveInfo>? = null,
        var hasMore: Boolean = false,
        var followList: MutableList<ProgramLiveInfo> = mutableListOf(),
        var isPull: Boolean = false
)
