/*
 * Serializable home-page payload: a scrolling SingleMagpie list, empty by default, plus a text
 * line.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

data class HomePagePlayParadise(
        //首页滚动的数据
        var magpieList: List<SingleMagpie> = ArrayList(),
        //展示用户新增数语句
        var showText: String = ""
) : Serializable
