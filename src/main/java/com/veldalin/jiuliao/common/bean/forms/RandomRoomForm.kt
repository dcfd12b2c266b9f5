package com.veldalin.jiuliao.common.bean.forms

/**
 * 获取随机房间，刷新用
 */
class RandomRoomForm (var programId: Long?=null,
                      var sourceType:String?=null,//来源类型.list=列表,card=卡片
                      var dataType:String?=null)//数据类型.inner=站内,outer=站外
