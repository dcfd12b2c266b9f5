package com.veldalin.jiuliao.common.bean.forms

/**
 * @param offset:分页参照主键(第一次不传，后续分页时候需要传参)(offset是递增的)
 * @param userId://获取指定某个人的帖子，如果不传的话，则获取全部
 */
class PostListsForm(var offset:Int,var userId:Long)
