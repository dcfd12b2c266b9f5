package com.veldalin.jiuliao.common.constant

/**
 * 群组类型
 */
object CircleGroupType {

    /**
     * 群组
     */
    const val Circle_Choose = "Circle_Choose"

    /**
     * 全部圈子
     */
    const val Circle_All = "Circle_All"

}
