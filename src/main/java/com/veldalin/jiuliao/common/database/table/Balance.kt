package com.veldalin.jiuliao.common.database.table

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 用户的金币余额，每个用户一行
 */
@Entity
data class Balance(
    @PrimaryKey
    var userId: Long = 0,
    var balance: Long = 0
)
