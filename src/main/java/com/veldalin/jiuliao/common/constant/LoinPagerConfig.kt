/*
 * Relative asset path of the login screen's animated title image.
 */
package com.veldalin.jiuliao.common.constant

object LoinPagerConfig {

    // 登录 动画
    const val loginTitleAni = "config/app/login_title_ani.webp"
}
