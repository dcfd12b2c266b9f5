/*
 * Pairs a family id with the user the family action targets.
 */
package com.veldalin.jiuliao.common.bean.forms

class FamilyTargetIdForm(var familyId: Long, var targetUserId: Long)
