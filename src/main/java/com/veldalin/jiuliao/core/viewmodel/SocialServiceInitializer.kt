/*
 * Getter yields a lambda; each call creates a SocialService through Requests.create.
 */
package com.veldalin.jiuliao.core.viewmodel

import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService

internal val SocialServiceInitializer
    get() = {
        Requests.create(SocialService::class.java)
    }
