package com.veldalin.jiuliao.common.bean.events

import java.io.Serializable

/**
 * @描述    分享成功
 */
class ShareSuccessEvent(var postId: Long = 0, var commentId: Long? = null) : Serializable
