/*
 * Five directions with NONE listed first, so NONE has ordinal 0.
 */
package com.veldalin.jiuliao.common.constant

enum class ViewOperators {
	NONE,
	LEFT,
	RIGHT,
	TOP,
	BOTTOM
}
