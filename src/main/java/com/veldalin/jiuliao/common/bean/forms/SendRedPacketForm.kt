/*
 * Serializable red-packet request fields for one family; redCnt and totalBeans default to zero,
 * conditions to null.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

data class SendRedPacketForm(
    var familyId: Long = 0,
    var title: String? = null,
    var redCnt: Int = 0,//获取红包的人数
    var totalBeans: Int = 0,//总豆数
    var familyCondition: String? = null,
    var sexCondition: String? = null,
    var timeCondition: String? = null,
    var redType: String = ""
) : Serializable
