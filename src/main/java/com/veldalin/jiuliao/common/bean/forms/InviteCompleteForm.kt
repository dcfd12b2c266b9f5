/*
 * Serializable data class that carries a friend ID and a completion-type string for an invite
 * task-completion request.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 好友邀请的任务完成请求
 */
data class InviteCompleteForm(

        /** 好友ID */
        var friendId: Long = 0,

        /** 任务完成类型 */
        var completeType: String = ""
) : Serializable {

    /**
     * These three constants are the expected completeType values, but nothing stops the field from
     * holding any other string.
     */
    companion object {
        /** 同意个人资料请求 */
        const val Information = "Information"
        /** 个人资料喜欢标签 */
        const val LikeTag = "LikeTag"
        /** 获取个人资料权限 */
        const val AuthTag = "AuthTag"
    }
}
