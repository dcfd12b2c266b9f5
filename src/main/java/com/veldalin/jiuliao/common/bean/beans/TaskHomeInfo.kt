package com.veldalin.jiuliao.common.bean.beans

/**
 * description ：任务页面所需要的数据
 */
data class TaskHomeInfo(

        var adList: List<AdInfoBean>? = null,

        var typeList: ArrayList<TaskType> = arrayListOf(),

        //默认进来的类型，不可能出现null
        var taskType: String = ""
)
