/*
 * Describes one group message to recall by its two message ids, family, sender and timestamp; as a
 * data class, two forms with the same values compare equal.
 */
package com.veldalin.jiuliao.common.bean.forms

data class GroupRecallMessageForm(
        /**
         * 融云消息id
         */
        var rongMsgId: String = "",

        /**
         * 消息id
         */
        var msgId: String? = null,

        /**
         * 家族id
         */
        var familyId: Long = 0,

        /**
         * 用户id
         */
        var userId: Long = 0,

        /**
         * 消息时间
         */
        var msgTimestamp: Long = 0
)
