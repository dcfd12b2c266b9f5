/*
 * Tab positions of the main page, running 0 to 5 from the host list to the mine page, with no
 * gaps.
 */
package com.veldalin.jiuliao.common.constant

object MainPageIndexConst {
    const val MAIN_FRAGMENT_INDEX = 0//主播列表
    const val DYNAMIC_SQUARE_INDEX = 1//动态广场
    const val FAMILY_PARENT_FRAGMENT_INDEX = 2//家族
    const val VIDEO_FRAGMENT_INDEX = 3//视频主播
    const val MESSAGE_FRAGMENT_INDEX = 4//消息列表
    const val MINE_FRAGMENT_INDEX = 5//我的
}
