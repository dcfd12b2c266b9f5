package com.veldalin.maplib

/**
 * Receives the result of LocationService.start on the main thread.
 */
interface MapListener {

    /**定位成功*/
    fun GetLocationSuccess(location: LocationBean?)

    /**定位失败*/
    fun GetLocationFault(code: Int?)
}
