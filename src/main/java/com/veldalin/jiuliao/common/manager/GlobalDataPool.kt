/*
 * Holds process-wide mutable values in a singleton so any screen can read or change them; none of
 * them is synchronized.
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.bean.forms.LocationCommonForm
import com.veldalin.jiuliao.common.constant.WebUrlConstant

import kotlin.random.Random

/**
 * 全局共享数据池
 *
 */
object GlobalDataPool {
    var fromType: String? = null

    var loginActivity = false

    /**
     * 客服链接
     */
    var customerUrl: String = WebUrlConstant.HELP_SERVICE_RELEASE

    /**
     * 当前定位
     */
    var location: LocationCommonForm? = null

    var typeCode = ""

    var redPacketCount = 0

    /**
     * Computed once on first access and then fixed for the process; the upper bound is exclusive,
     * so the value falls in 1000000..1199999.
     */
    val loginNum by lazy {
        //生成7位的数字
        Random.nextInt(1000000, 1200000)
    }

    var blockList: MutableList<String> = ArrayList()

    val loginNumBa by lazy {
        //生成4位的数字
        Random.nextInt(3000, 5000)
    }
    val msgSelectList: MutableList<Int> = ArrayList()

    var positionIndex: Int? = null


}
