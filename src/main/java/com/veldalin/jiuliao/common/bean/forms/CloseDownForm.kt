package com.veldalin.jiuliao.common.bean.forms

/**
 * userId may be null; programId and stopAction must always be given.
 */
class CloseDownForm(

        /** 节目id */
        var programId: Long,
        /** 主播id */
        var userId: Long?,
        /** 暂停或关闭 SUSPEND 为暂停 CLOSE 为关闭 */
        var stopAction: String
) : SessionForm()
