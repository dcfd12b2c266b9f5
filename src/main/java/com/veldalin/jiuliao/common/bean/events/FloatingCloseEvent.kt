/*
 * Field-less Serializable marker class that carries nothing beyond its type.
 */
package com.veldalin.jiuliao.common.bean.events

import java.io.Serializable

class FloatingCloseEvent : Serializable
