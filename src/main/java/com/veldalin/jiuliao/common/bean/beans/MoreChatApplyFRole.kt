package com.veldalin.jiuliao.common.bean.beans

/**
 * 申请角色的审核结果
 * @param sign 是否通过
 * @param message 未通过的原因
 */
class MoreChatApplyFRole(var sign: Boolean = false, var message: String = "")
