package com.veldalin.jiuliao.common.bean.forms

/**
 * 获取房间内用户，包括贵族、游客
 */
class QueryRoomUserForm(val programId:Long,val offset:Int):SessionForm()
