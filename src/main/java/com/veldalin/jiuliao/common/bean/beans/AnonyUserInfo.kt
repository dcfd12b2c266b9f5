/*
 * Serializable user record with a remaining-times count (default 0) and a token.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class AnonyUserInfo(
        var surplusTimes: Int = 0, //剩余次数
        var token: String = ""
) : Serializable
