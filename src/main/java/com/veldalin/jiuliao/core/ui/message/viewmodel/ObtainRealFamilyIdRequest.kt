/*
 * Fetches a random family through the routine's view model's social service and publishes its
 * familyId to targetIdData.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.suger.dataConvert

class ObtainRealFamilyIdRequest(private val routine: ObtainRealFamilyIdRoutine)  {
    suspend operator fun invoke() {
        val form = routine.model.socialService.randomFamily().dataConvert()
        routine.model.targetIdData.value = form.familyId
    }
}
