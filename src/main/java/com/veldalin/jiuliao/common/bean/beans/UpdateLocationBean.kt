/*
 * Carries one showLocation flag, false by default, in a Java-serializable data class.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class UpdateLocationBean(
    var showLocation: Boolean = false
):Serializable
