/*
 * Result of joining a PK group, where each field stays null until set.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 *
 * @Description: 加入PK团返回
 */
class JoinFansResult {
    var isFree: Boolean? = null
    var price: Long? = null
    var salvationInfo: PkMicSalvationStartInfo? = null
}
