/*
 * One animation resource entry; resType starts null and animationResId starts at 1.
 */
package com.veldalin.jiuliao.common.bean.beans

class AnimEventItem {
    var resType: String? = null
    var animationResId: Int = 1
    var resValue:String = ""
}
