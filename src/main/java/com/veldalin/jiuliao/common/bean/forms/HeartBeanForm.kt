/*
 * Picks which heart-touch list to read and the offset into it; the companion defines the two type
 * values, but the field takes any string.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class HeartBeanForm(
        /**
         * MyHeartTouch 为我的心动，HeartTouchToMe 为对我心动
         */
        var heartTouchType: String = "",
        var offset: Int = 0
):Serializable{
    companion object{
        const val MyHeartTouch = "MyHeartTouch"
        const val HeartTouchToMe = "HeartTouchToMe"
    }
}
