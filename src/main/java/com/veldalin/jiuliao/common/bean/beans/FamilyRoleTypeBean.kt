/*
 * Holds one family role and its members as a BaseNode group, with the role's counts and level.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.chad.library.adapter.base.entity.node.BaseNode

data class FamilyRoleTypeBean (
        var familyRole: String="",
        var familyRoleType: String="",
        var memberList: List<FamilyMember> = arrayListOf(),
        var roleCount: Int =0,
        var roleLevel: Int =0,
        var totalRoleCount: Int =0,
        var canManager: Boolean = false
):BaseNode(){
    /**
     * The children are the memberList itself, cast rather than copied, so reassigning memberList
     * changes what a tree adapter expands.
     */
    override val childNode: MutableList<BaseNode>?
        get() = memberList as MutableList<BaseNode>
}
