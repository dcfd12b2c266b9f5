/*
 * Plain class with a required postId; null praise or comment means no value set, and equality is
 * by identity.
 */
package com.veldalin.jiuliao.common.bean.beans

class DynamicChangeResult(
    var postId: Long,
    var hasDelete: Boolean = false,
    var praise: Boolean? = null,
    var comment: Long? = null

) {
}
