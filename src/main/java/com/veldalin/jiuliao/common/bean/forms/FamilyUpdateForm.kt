/*
 * Names a family and, optionally, a new all-mute status that stays null when it is not being
 * changed.
 */
package com.veldalin.jiuliao.common.bean.forms

class FamilyUpdateForm(var familyId: Long, var allMuteStatus: String? = null)
