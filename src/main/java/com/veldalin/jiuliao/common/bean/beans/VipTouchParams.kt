package com.veldalin.jiuliao.common.bean.beans

/**
 * 触发VIP的点击事件
 */
data class VipTouchParams(var type:String ="",var triggerType:String="")
