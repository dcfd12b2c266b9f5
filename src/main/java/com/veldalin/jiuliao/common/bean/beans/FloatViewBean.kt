/*
 * Pairs a View with its layout params, a numeric id and a list of Activity class names to exclude.
 */
package com.veldalin.jiuliao.common.bean.beans

import android.view.View
import android.view.ViewGroup

data class FloatViewBean(
        var floatId: Int, //对应view的唯一性
        var view: View,
        var excludeActs: List<String>,//排除某些Activity（类名）
        var mLayoutParams: ViewGroup.LayoutParams
) {

    /**
     * Equality and hashing use only floatId, so two beans with the same id match in sets or maps
     * even when their views differ.
     */
    override fun hashCode(): Int {
        return floatId
    }

    override fun equals(other: Any?): Boolean {
        if (other is FloatViewBean) {
            return other.hashCode() == hashCode()
        } else {
            return false
        }
    }
}
