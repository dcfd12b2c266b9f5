/*
 * Open serializable base holding a session id, defaulting to SessionUtils.getSessionId() on each
 * construction, including Java no-argument calls.
 */
package com.veldalin.jiuliao.common.bean.forms

import com.veldalin.jiuliao.common.utils.SessionUtils
import java.io.Serializable

open class SessionForm @JvmOverloads constructor(
        /**
         * 会话id
         */
        var sessionId: String = SessionUtils.getSessionId()
) : Serializable
