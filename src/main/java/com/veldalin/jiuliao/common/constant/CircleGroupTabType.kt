package com.veldalin.jiuliao.common.constant

/**
 * 群组的同级tab
 */
object CircleGroupTabType {

    /**
     * 关注
     */
    const val Follow = "Follow"

    /**
     * 推荐
     */
    const val Recom = "Recom"

}
