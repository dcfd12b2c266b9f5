/*
 * String codes for the three task award sizes: big, middle, small.
 */
package com.veldalin.jiuliao.common.constant

object BirdTaskAwardType {
    //大任务
    const val Big = "Big"
    //中任务
    const val Middle = "Middle"
    //小任务
    const val Small = "Small"

}
