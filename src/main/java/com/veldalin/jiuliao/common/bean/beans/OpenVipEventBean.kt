package com.veldalin.jiuliao.common.bean.beans

/**
 * 开通 VIP 的结果推送
 * @param content 失败时的提示
 */
class OpenVipEventBean(var success: Boolean = false, var content: String = "")
