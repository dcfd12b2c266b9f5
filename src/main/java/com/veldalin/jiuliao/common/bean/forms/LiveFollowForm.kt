package com.veldalin.jiuliao.common.bean.forms

//programId	long	否	正在直播的节目编号.
class LiveFollowForm(
        var offset: Int? = null,
        var programId: Long = 0
)
