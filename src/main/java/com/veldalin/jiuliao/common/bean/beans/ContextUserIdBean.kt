package com.veldalin.jiuliao.common.bean.beans

/**
 *
 * @param eventCode String 事件类型
 */
data class ContextUserIdBean(var context:UserIdBean? =null,var eventCode:String = "")
