/*
 * Publishes clock info for a month to clockInfoData. It reuses the clockMap entry for that month
 * when one exists, and otherwise asks socialService using targetId.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.forms.ClockInfoForm
import com.veldalin.jiuliao.common.suger.dataConvert

suspend fun LoverSpaceViewModel.fetchClockInfo(month: String?) {
    // A null month, or a month with no clockMap entry, always goes to the service.
    if (month != null && clockMap[month] != null) {
        clockInfoData.value = clockMap[month]
    } else {
        clockInfoData.value = socialService.cpClockInfo(ClockInfoForm(targetId, month))
            .dataConvert()
    }
}
