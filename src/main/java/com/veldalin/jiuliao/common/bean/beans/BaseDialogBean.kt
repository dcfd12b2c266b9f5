/*
 * Open serializable base carrying one nullable Int, String and object parameter.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

open class BaseDialogBean : Serializable {
    var paramToInt: Int? = null
    var paramsToString: String? = null
    var paramsToObject: Any? = null
}
