/*
 * Serializable holder of one mutable roomId Long that defaults to zero.
 */
package com.veldalin.jiuliao.common.bean.events

import java.io.Serializable

class DisbandFamilyEvent(var roomId: Long = 0L) : Serializable
