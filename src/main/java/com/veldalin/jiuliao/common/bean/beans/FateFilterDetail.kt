/*
 * One filter option: a code, a description and a select flag, initially false.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FateFilterDetail(var detailCode: String = "",var select: Boolean = false,var detailDesc: String = "")
