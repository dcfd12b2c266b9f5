package com.veldalin.jiuliao.common.utils.permission.rxpermission

/**
 * 一次权限申请的结果
 * @param granted 已获得
 * @param shouldShowRequestPermissionRationale 被拒绝但没有选择不再询问，可以再次申请
 */
data class Permission(
        val name: String,
        val granted: Boolean,
        val shouldShowRequestPermissionRationale: Boolean = false
)
