/*
 * Serializable red package message data with id, title, room and conditions.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * This is a plain class, so there is no generated equals or copy.
 */
class MessageRedPackageBean(
        var redId: Int = 0,
        var title: String = "",
        var roomId: Int = 0,
        var sexCondition: String = "",//性别
        var familyCondition: String = ""
): Serializable
