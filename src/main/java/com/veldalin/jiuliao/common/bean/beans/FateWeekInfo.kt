package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

/**
 *@描述 缘份7日一周数据
 */
data class FateWeekInfo(var result: String = "",
                        var totalNum: Long = 0,
                        var replyNum: Long = 0,
                        var itemList: List<FateState> = ArrayList()) : Serializable
