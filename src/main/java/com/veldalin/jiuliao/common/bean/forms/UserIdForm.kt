package com.veldalin.jiuliao.common.bean.forms

/**
 * 查询某个用户
 */
class UserIdForm(var userId: Long)
