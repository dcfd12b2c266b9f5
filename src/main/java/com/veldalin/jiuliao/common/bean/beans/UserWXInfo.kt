/*
 * Serializable holder of a wechat string, a canSee flag, and needed versus current bean counts.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * Every field has a default, so the class can be built with no arguments.
 */
data class UserWXInfo(var canSee: String = "",
                      var wechat: String = "",
                      var needBeans: Long = 0,//需要元宝
                      var beans: Long = 0//当前元宝
) : Serializable
