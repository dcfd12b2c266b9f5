/*
 * Pairs a role type with the user whose role it names.
 */
package com.veldalin.jiuliao.common.bean.forms

class FamilyUpdateRoleForm(var roleType: String, var targetUserId: Long)
