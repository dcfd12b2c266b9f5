package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService

internal object SocialServiceFactory : () -> SocialService {

    /**
     * Each call goes through Requests.create; nothing is cached here.
     */
    override fun invoke(): SocialService = Requests.create(SocialService::class.java)
}
