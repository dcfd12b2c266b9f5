/*
 * Serializable holder of one required, mutable userId Long value.
 */
package com.veldalin.jiuliao.common.bean.events

import java.io.Serializable

class LoginSubAccountEvent(var userId: Long) : Serializable
