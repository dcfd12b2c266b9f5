/*
 * Tag made of a color and a text string, with equality and hashing written by hand over both
 * fields.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FamilyItemTagBean(
        var color: String = "",
        var text: String = ""
) {
    override fun equals(other: Any?): Boolean {
        // The same reference is equal at once; any other object must be this type with matching
        // color and text.
        if (this !== other){
            if (other !is FamilyItemTagBean || this.color != other.color || this.text != other.text){
                return false
            }
            return true
        }
        return true
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }
}
