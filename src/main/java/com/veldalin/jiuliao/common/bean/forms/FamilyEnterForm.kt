/*
 * Request for entering a family; needToken is a string defaulting to "True", not a Boolean.
 */
package com.veldalin.jiuliao.common.bean.forms

data class FamilyEnterForm (
    var familyId: Long?=null,//家族id
    var needToken: String = "True",//是否需要签名
    var sourceType: String = ""//入口，可不传
)
