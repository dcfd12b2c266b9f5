/*
 * Serializable post summary; unlike PostBean, postNum is a Long and the picture list defaults to a
 * mutable list.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class PostInHomePage(
        var postType: String = "",
        var lastPostContent: String = "",
        var postNum: Long = 0,
        var lastPostPics: List<String> = mutableListOf()
) : Serializable
