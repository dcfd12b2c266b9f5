/*
 * Holds one Long target user id as the form's only value.
 */
package com.veldalin.jiuliao.common.bean.forms

class TargetIdForm(var targetUserId: Long)
