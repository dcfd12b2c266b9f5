/*
 * Gets a SocialService implementation from Requests.create, calling create again on each
 * invocation.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService

internal object SocialServiceInitializer : () -> SocialService {
    override fun invoke(): SocialService = Requests.create(SocialService::class.java)
}
