/*
 * Function object that gets a HomeService implementation from Requests.create on every invoke; the
 * object stores none itself.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.HomeService

internal object HuanQueHomeServiceInitializer : () -> HomeService {
    override fun invoke(): HomeService {
        return  Requests.create(HomeService::class.java)
    }

}
