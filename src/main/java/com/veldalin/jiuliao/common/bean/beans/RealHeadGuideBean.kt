/*
 * Carries a single guide flag, which is false unless it is set.
 */
package com.veldalin.jiuliao.common.bean.beans

data class RealHeadGuideBean(var guide: Boolean = false)
