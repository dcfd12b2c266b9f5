/*
 * Carries user ids as one string that is empty by default.
 */
package com.veldalin.jiuliao.common.bean.forms

class QuickAccostForm(var userIds: String = "")
