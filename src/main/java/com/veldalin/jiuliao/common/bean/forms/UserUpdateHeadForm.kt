package com.veldalin.jiuliao.common.bean.forms

/**
 * @Description :	个人中心更换回调
 */
data class UserUpdateHeadForm(
    var headPic:String,
    var check:String
)
