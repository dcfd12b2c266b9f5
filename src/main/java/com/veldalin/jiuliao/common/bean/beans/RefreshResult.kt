/*
 * Serializable set of refresh flags plus an object id, each defaulting to false or zero.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class RefreshResult(
    var refreshUserCenter: Boolean = false, // 刷新个人信息页面
    var deleteAnchorVideo: Boolean = false,
    var objectId: Long = 0L
) : Serializable
