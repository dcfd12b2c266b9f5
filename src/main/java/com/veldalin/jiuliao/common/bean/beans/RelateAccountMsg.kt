package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 关联账号信息
 *
 */

class RelateAccountMsg(
    var msgList: MutableList<SingleAccountMsg> = mutableListOf()
) : Serializable
