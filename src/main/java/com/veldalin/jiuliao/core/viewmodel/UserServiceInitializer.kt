/*
 * Getter yields a lambda; each call creates a UserService through Requests.create.
 */
package com.veldalin.jiuliao.core.viewmodel

import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService

internal val UserServiceInitializer
    get() = {
        Requests.create(UserService::class.java)
    }
