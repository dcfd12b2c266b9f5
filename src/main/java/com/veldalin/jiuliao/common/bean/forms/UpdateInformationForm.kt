package com.veldalin.jiuliao.common.bean.forms

/**
 * 完善资料，只填要提交的项
 * @param vcode 邀请码
 */
class UpdateInformationForm(
        var nickname: String? = null,
        var sex: String? = null,
        var headPic: String? = null,
        var birthday: String? = null,
        var vcode: String? = null,
        var inviteCode: String? = null
)
