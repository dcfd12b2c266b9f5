/*
 * Getter yields a lambda; each call creates a HomeService through Requests.create.
 */
package com.veldalin.jiuliao.core.viewmodel

import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.HomeService

internal val HomeServiceInitializer
    get() = {
        Requests.create(HomeService::class.java)
    }
