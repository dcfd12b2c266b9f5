/*
 * Supplies a SocialService by calling Requests.create with that interface on every invoke.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService

object SocialServiceFactory : () -> SocialService {
    override fun invoke(): SocialService {
        return Requests.create(SocialService::class.java)
    }
}
