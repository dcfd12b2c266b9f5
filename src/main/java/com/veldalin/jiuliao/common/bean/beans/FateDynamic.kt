/*
 * Pairs a pic string with a webp string, both defaulting to empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FateDynamic(var pic: String = "",var webp: String = "")
