/*
 * Function object that asks Requests.create for a DynamicService implementation on every invoke;
 * the object itself stores no instance.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.DynamicService

internal object HuanQueDynamicServiceInitializer : () -> DynamicService {
    override fun invoke(): DynamicService {
        return  Requests.create(DynamicService::class.java)
    }

}
