/*
 * Holds one mobile number, copied in from the constructor argument.
 */
package com.veldalin.jiuliao.common.bean.forms

class GetValidCode(phone: String) {
    var mobile: String = ""

    /**
     * The phone argument is not a property, so this block copies it into mobile once the object is
     * built.
     */
    init {
        mobile = phone
    }
}
