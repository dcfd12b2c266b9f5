/*
 * A RootListData of GroupUserInfo entries, plus extra data that holds an online count.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.GroupUserInfo

data class OnlineUserBean (var extData: OnlineUserExtData = OnlineUserExtData()): RootListData<GroupUserInfo>()
