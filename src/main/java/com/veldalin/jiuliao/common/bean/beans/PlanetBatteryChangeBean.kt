/*
 * Serializable holder for one program's two user battery levels, each staying -1 until assigned.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class PlanetBatteryChangeBean : Serializable {
    /**微波电台Id */
    var programId: Long = 0L

    /**主用户（房主）当前电量 */
    var batteryUser1 : Int = -1

    /**对应用户2（主播）当前电量 */
    var batteryUser2 : Int = -1
}
