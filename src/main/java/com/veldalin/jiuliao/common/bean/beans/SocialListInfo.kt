package com.veldalin.jiuliao.common.bean.beans

/**
 * 联系人列表的一页
 */
class SocialListInfo(
        var linkList: MutableList<SocialUserInfo> = mutableListOf(),
        var hasMore: Boolean = false
)
