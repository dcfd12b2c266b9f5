/*
 * Relative asset paths of login-screen background videos and their cover images, one pair for each
 * suffix jl, ba, bd and xy.
 */
package com.veldalin.jiuliao.common.constant

object LoinPagerVideo {

    //登录视频
    const val videoUrlJl = "config/app/login_pager_video_jl.mp4"
    const val videoUrlBa = "config/app/login_pager_video_ba.mp4"
    const val videoUrlBd = "config/app/login_pager_video_bd.mp4"
    const val videoUrlXy = "config/app/login_pager_video_xy.mp4"

    //登录视频封面
    const val videoCoverJl = "config/app/login_pager_cover_jl.webp"
    /**
     * Covers list bd before ba while videos list ba first, so pair them by suffix, not by order.
     */
    const val videoCoverBd = "config/app/login_pager_cover_bd.webp"
    const val videoCoverBa = "config/app/login_pager_cover_ba.webp"
    const val videoCoverXy = "config/app/login_pager_cover_xy.webp"
}
