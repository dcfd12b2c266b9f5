package com.veldalin.jiuliao.common.bean.beans

/**
 * 认证状态变化的推送
 * @param videoMatch 视频匹配开关
 */
class UserAuthEventBean(var videoMatch: Boolean? = null)
