package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 单人账号数据
 */
data class SingleAccount(var nickname: String = "",var headPic: String = "", var userId: Long = 0L): Serializable
