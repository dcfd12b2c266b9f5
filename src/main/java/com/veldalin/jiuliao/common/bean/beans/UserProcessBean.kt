package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 用户资料完善进度
 *
 */
data class UserProcessBean(var perfection: Int = 0,//资料完善
                           var logId: Long = 0,//接口返回logId（打点用）
                           var seeMaxCoverNum: Int = 0//最大在线看封面数限制
) : Serializable
