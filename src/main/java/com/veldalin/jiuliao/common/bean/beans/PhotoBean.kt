/*
 * Holds a photo URL, a resource id and whether the user has a real-person head photo.
 */
package com.veldalin.jiuliao.common.bean.beans

class  PhotoBean(
        var url: String = "",
        /**
         * 资源ID
         */
        var res: Int = 0,
        /**
         * 判断是否拥有真人照头像
         */
        var headRealPeople:Boolean = false
) {
    override fun toString(): String {
        return "PhotoBean(url='$url', res=$res)"
    }
}
