package com.veldalin.jiuliao.common.bean.beans

/**
 * 首页任务栏数据
 */
data class HomeTaskBar(
        var desc: String = "",


        var type: String = "",

        var label: String = "",

        var myCash: String = ""
)
