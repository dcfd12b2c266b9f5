package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 聊天邀请数据
 */
data class ChatInviteBean(var content: String = "",
                          var readOnly: String = "",
                          var touchType: String = "",
                          var touchText: String = "",
                          var touchValue: String = "",
                          var inviteType: String = "",//邀请类型
                          var pic: String = "",
                          var title: String = ""
) : Serializable
