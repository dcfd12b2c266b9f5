/*
 * Returns a SocialService obtained by calling Requests.create on each invocation.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService

internal object SocialServiceProvider : () -> SocialService {
    override fun invoke(): SocialService {
        return Requests.create(SocialService::class.java)
    }
}
