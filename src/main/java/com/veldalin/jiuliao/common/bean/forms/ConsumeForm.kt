package com.veldalin.jiuliao.common.bean.forms

/**
 * programId goes to ProgramIdForm; fromBag has no default, unlike the other fields.
 */
class ConsumeForm(
        /** 节目id */
        programId: Long,
        /** 数量 */
        var count: Int = -1,
        /** 礼物ID */
        var giftId: Int = -1,
        /** 从礼包消耗，背包消耗标志 ENABLE 1 DISABLE 0 */
        var fromBag: String,
        /** 在线-ONLINE 离线-OFFLINE */
        var prodType: String = "",
        /** 礼物隶属用户 */
        var shareUserId: String = ""
) : ProgramIdForm(programId)
