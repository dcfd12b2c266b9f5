/*
 * Obtains a UserService from Requests.create using the interface class, issuing one create call
 * per invoke.
 */
package com.veldalin.jiuliao.core.ui.live

import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService

internal object PlayerViewModelMUserServiceInit : () -> UserService {
    override fun invoke(): UserService {
        return Requests.create(UserService::class.java)
    }


}
