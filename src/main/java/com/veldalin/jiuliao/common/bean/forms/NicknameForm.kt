/*
 * The nickname is required; checkNameType is optional and stays null when it is left out.
 */
package com.veldalin.jiuliao.common.bean.forms

class NicknameForm(
        var nickname: String,
        var checkNameType:String?=null
)
