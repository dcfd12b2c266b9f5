/*
 * Holds one editable nickname, which is empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

data class NicknameBean(
        var nickname: String=""
)
