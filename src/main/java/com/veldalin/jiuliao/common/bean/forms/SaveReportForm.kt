/*
 * Carries a report against a user, with category, description, optional pictures, program and
 * chat-message evidence.
 */
package com.veldalin.jiuliao.common.bean.forms

import com.veldalin.jiuliao.common.bean.beans.ChatContent
import java.io.Serializable

/**
 * A plain class rather than a data class, so instances compare by identity.
 */
class SaveReportForm(var targetuserId: Long = 0,
                      var programId: Long? = null, //目标节目ID
                      var reportTypeValue: String = "",//举报分类
                      var reason: String? = null, //描述
                      var pics: String? = null,//可选的
                      var chatList: List<ChatContent>? = null//聊天记录证据（ChatReportActivity 选出的）

) : Serializable
