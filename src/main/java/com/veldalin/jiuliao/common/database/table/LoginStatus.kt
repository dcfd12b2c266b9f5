package com.veldalin.jiuliao.common.database.table

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 账号的登录状态，每个用户一行
 */
@Entity
data class LoginStatus(
    @PrimaryKey
    var userId: Long = 0,
    var login: Boolean = false
)
