package com.veldalin.jiuliao.common.bean.beans

/**
 * 用于直播房间  前端 及直播界面
 * 用于用户列表
 */
class RoomUserListEvent ( var userCount: Int = 0,
                                var visitorCount: Int = 0,
                                var userList: List<UserInfoForLmRoom> = emptyList())
