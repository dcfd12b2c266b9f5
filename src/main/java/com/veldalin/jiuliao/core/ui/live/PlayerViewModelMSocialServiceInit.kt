/*
 * Obtains a SocialService from Requests.create by passing its interface class; a create call
 * happens on every invoke.
 */
package com.veldalin.jiuliao.core.ui.live

import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService

internal object PlayerViewModelMSocialServiceInit : () -> SocialService {
    override fun invoke(): SocialService {
        return Requests.create(SocialService::class.java)
    }


}
