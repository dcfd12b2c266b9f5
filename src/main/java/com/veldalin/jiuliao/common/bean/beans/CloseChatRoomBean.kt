/*
 * Holds mutable serializable properties typed by their initializers: two Ints and four Strings.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class CloseChatRoomBean : Serializable {
    var userNum = 0
    var cardNum = 0
    var closeType = ""
    var userId = ""
    var headerPic = ""
    var royalPic = ""
}
