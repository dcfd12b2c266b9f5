package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * @param nickname:昵称
 * @param headPic：头像
 * @param birthday：生日
 */
data class CreateAccountForm(var nickname: String, var headPic: String, var birthday: String
) : Serializable
