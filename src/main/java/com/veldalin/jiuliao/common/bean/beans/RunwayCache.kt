/*
 * Serializable holder of a flag and two longs, defaulting to false and zero.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class RunwayCache(var cacheIt: Boolean = false, var seconds: Long = 0, var cacheValue: Long = 0) : Serializable
