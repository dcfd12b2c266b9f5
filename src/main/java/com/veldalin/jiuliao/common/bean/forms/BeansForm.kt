/*
 * Carries one Long bean count, zero by default, and is Java-serializable.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class BeansForm constructor(var beans: Long = 0) : Serializable
