/*
 * Names a gift and its product type, which defaults to "Gift"; the form is serializable.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

class GiftRuleForm(var giftId:Long, var prodType:String="Gift"):Serializable
