/*
 * Data class of recent post pictures and a post count, not marked Serializable.
 */
package com.veldalin.jiuliao.common.bean.beans

data class PostBean(
        /**最近帖子的图片*/
        var lastPostPics: List<String> = listOf(),
        /**帖子总数量 */
        var postNum: Int = 0
)
