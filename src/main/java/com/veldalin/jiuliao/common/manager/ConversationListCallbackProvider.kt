/*
 * Builds a fresh ConversationListCallback on every call, so no instance is shared between
 * requests.
 */
package com.veldalin.jiuliao.common.manager

internal object ConversationListCallbackProvider : () -> ConversationListCallback {
    override fun invoke(): ConversationListCallback {
        return ConversationListCallback()
    }
}
