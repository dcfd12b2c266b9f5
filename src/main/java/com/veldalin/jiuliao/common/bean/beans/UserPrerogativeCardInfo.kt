package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 用户特权卡信息
 */
class UserPrerogativeCardInfo : Serializable {

    //特权卡
    var privilegeNum: String = ""
    //是否是自己
    var isSelf = false
}
