package com.veldalin.jiuliao.common.bean.events

/**
 * 查看大图后返回时所在的位置
 */
class ImagePositionEvent(var position: Int)
