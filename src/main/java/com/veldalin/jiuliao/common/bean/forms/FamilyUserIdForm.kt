/*
 * Holds a family id and a user id, both zero by default, and is serializable so it can be passed
 * around as one value.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class FamilyUserIdForm(
    var familyId: Long = 0,var userId: Long = 0
):Serializable
