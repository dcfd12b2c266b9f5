/*
 * Serializable message for one program that keeps a broadcast text and a local text side by side.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class PlanetMessageBean : Serializable {
    /**
     * Starts false and is the only flag here.
     */
    var local = false

    /**微波电台Id */
    var programId: Long = 0L

    var programName: String = ""


    var broadcastText: String = ""
    var localText: String = ""
}
