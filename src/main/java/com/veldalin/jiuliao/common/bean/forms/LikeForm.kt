package com.veldalin.jiuliao.common.bean.forms

/**
 * offset	int	1	偏移量
 */
class LikeForm(var offset:Int,var tagId:Int?=null)
