/*
 * Serializable holder for a mutable list of rank strings and a rank number, which default to empty
 * and zero.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class CloseConfidantRankBean(var rankList: MutableList<String> = ArrayList(), var rankNum: Int = 0) : Serializable
