/*
 * Carries a user's level and experience change together with gift details, as a data class of
 * mutable fields. Every field has a default, so an instance can be built empty and filled later.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.alibaba.fastjson.annotation.JSONField

/**
 * 用户等级变化对象
 */
data class UserExpChangeEvent(var newLevel: Int = 0,
                              var time: Long =0,
                              var needExpValue: Long =0, // 升级经验
                              var userId: Long = 0,
                              var newExp: Long = 0,
                              var upgrade: Boolean = false,
                              var level: Int = 0,
                              var giftName: String = "",
                              var cacheStartTime: Long = 0,
                              var totalBeans: Long = 0,
                              var giftBeans: Long = 0,
                              var times: Int = 0,
                              var giftPic: String = "",
                              var cacheIt: Boolean = false//是否是拼接缓存来的对象
){
    /**
     * The explicit JSON name pins the fastjson key to isLuck, which a getter named isLuck could
     * otherwise map to luck.
     */
    @JSONField(name = "isLuck")
    var isLuck: Boolean = false
}
