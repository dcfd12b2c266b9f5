/*
 * Serializable holder of one required, mutable start Boolean flag.
 */
package com.veldalin.jiuliao.common.bean.events

import java.io.Serializable

class VideoPlayerEvent(var start: Boolean) : Serializable
