package com.veldalin.jiuliao.common.bean.forms

/**
 * @param postId id
 */

class PostDetailForm(var postId: Long)
