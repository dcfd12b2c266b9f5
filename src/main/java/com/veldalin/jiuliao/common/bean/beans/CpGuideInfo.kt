/*
 * Pairs a list of anniversaries with an optional task, null by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class CpGuideInfo(
        var anniversaryList: MutableList<SingleAnniversary> = mutableListOf(),
        var taskInfo: SingleCpTask? = null
):Serializable
