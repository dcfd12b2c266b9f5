package com.veldalin.jiuliao.common.bean.events

/**
 * @描述    喜欢
 */
class LikeEvent(var userId: Long, var like: Boolean)
