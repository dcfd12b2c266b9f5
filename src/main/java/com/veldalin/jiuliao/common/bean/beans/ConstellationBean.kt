package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * @desc   星座
 */
data class ConstellationBean(

        var type: String = "",
        var name: String = "" ):Serializable
