package com.veldalin.jiuliao.common.bean.forms

/**
 * 按角色类型获取成员分页
 */
class FamilyOffsetRoleForm(var offset: Int, var roleType: String)
