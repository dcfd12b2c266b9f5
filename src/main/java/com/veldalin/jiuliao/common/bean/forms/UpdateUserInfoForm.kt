package com.veldalin.jiuliao.common.bean.forms

/**
 * 修改资料，只填要修改的项，其余为 null 不提交
 */
class UpdateUserInfoForm(
        var nickname: String? = null,
        var mySign: String? = null,
        var birthday: String? = null,
        var marriageStatus: String? = null,
        var liveStatus: String? = null,
        var houseStatus: String? = null,
        var carStatus: String? = null,
        var liveTogetherStatus: String? = null,
        var appointmentStatus: String? = null
)
