/*
 * A plain class rather than a data class, so equality is by reference; it carries a user id,
 * nickname, bean total and gift name.
 */
package com.veldalin.jiuliao.common.bean.beans

class LuckGiftEvent(var userId: Long = 0,
                    var nickname: String = "",
                    var luckTotalBeans: Long = 0,
                    var giftName: String = "")
