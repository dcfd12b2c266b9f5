/*
 * Serializable holder of userId, imageUrl and imageIndexInHomePage, defaulting to 0, empty and -1.
 */
package com.veldalin.jiuliao.common.bean.events

import java.io.Serializable

class PicChangeEvent(var userId: Long = 0, var imageUrl: String = "", var imageIndexInHomePage: Int = -1) : Serializable
