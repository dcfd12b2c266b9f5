/*
 * Pairs a list of SocialWishBean entries with a list of LoginTagTabBean tabs, both starting as
 * empty mutable lists that callers can fill in place.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class LoginTagInfo(var socialWishList: MutableList<SocialWishBean> = mutableListOf(),
                        var tagTypeList: MutableList<LoginTagTabBean> = mutableListOf()) : Serializable
