package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * Serializable, so any field added later must also be serializable; strings default to empty.
 */
class OperatorMessageBean : Serializable {
    /***当前节目 id*/
    var programId: Long = 0
    /**消息发送者的昵称*/
    var nickname: String = ""
    /**消息发送时间*/
    var time: String = ""
    /***对应点击按钮中的 toast*/
    var toast: String = ""
}
