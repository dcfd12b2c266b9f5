/*
 * Holds one integer value, which defaults to zero when not supplied.
 */
package com.veldalin.jiuliao.common.bean.beans

data class InfoPerfection(val perfection: Int = 0)
