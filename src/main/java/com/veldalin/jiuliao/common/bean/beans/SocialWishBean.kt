/*
 * Holds one wish type with its display text, icon and explanation; every field defaults to an
 * empty string.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class SocialWishBean(
        var wishType: String = "",
        var wishTypeText: String = "",
        var icon: String = "",
        var wishTypeExplain: String = "",
        var selected: String = ""//是否选中
) : Serializable
