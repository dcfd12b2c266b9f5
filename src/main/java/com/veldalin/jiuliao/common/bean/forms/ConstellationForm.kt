/*
 * Serializable data class holding an optional constellation type, null by default.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class ConstellationForm(var constellationType: String? = null) : Serializable
