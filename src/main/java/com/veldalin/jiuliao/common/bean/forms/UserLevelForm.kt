/*
 * Carries one taskType string; no set of allowed values is checked here.
 */
package com.veldalin.jiuliao.common.bean.forms

class UserLevelForm(var taskType: String)
