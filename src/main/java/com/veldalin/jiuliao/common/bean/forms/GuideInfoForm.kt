/*
 * Holds a guide type string; the companion defines HeartTouch and Visit as its values, though any
 * string is accepted.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class GuideInfoForm(
    var type: String
):Serializable{
    companion object{
        const val HeartTouch = "HeartTouch"
        const val Visit = "Visit"
    }
}
