package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 *
 * @Description: 备注信息
 *
 */

class Remarks : Serializable{
    /**
     * Both fields default to empty strings rather than null when unset.
     */
    var color: String = ""//颜色
    var remark: String = ""//备注
}
