/*
 * Share option with type, title and url strings, and res defaulting to -1.
 */
package com.veldalin.jiuliao.common.bean.beans

class ShareType {
    var type = ""
    var title = ""
    var url = ""
    var res = -1
}
