/*
 * Holds one authentication picture application with its audit status, failure reason and numeric
 * ids.
 */
package com.veldalin.jiuliao.common.bean.beans

data class AuthPic (
        var applyPic:String = "", //申请图片
        var auditReason:String = "",//失败原因
        var auditStatus:String = "", //认证状态
        var logId:Int = 0,
        var tagId:Int = 0,
        var deleteLogId:Int = 0
)
