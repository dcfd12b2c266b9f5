/*
 * Groups the leader's FamilyMember, a myRoleLevel defaulting to 0, and the FamilyRoleTypeBean
 * list.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FamilyAppointInfo(
        var leaderInfo: FamilyMember = FamilyMember(),
        var myRoleLevel: Int = 0,
        var roleTypeList: List<FamilyRoleTypeBean> = ArrayList()
)
