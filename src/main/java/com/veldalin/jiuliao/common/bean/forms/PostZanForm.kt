package com.veldalin.jiuliao.common.bean.forms

/**
 * @param postId 帖子id
 * @param offset :分页参照主键(第一次不传，后续分页时候需要传参)(offset是递增的)
 */
class PostZanForm(var offset: Int, var postId: Long)
