/*
 * Serializable form pairing a friend id with an optional last moment id, which is null unless
 * given.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

class CpMomentsForm(
        var friendId: Long,//CP id
        var lastMomentId: Int?=null//最后一条动态id
) : Serializable
