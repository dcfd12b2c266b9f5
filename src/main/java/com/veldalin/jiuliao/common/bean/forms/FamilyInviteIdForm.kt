package com.veldalin.jiuliao.common.bean.forms

/**
 * 受邀加入家族
 */
class FamilyInviteIdForm(var familyId: Long, var inviteUserId: Long? = null, var joinType: String)
