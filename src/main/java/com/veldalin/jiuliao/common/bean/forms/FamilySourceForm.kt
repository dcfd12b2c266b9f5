/*
 * Bundles a family id and a target user id with a source type that callers may omit.
 */
package com.veldalin.jiuliao.common.bean.forms

class FamilySourceForm(var familyId: Long, var targetUserId: Long, var sourceType: String = "")
