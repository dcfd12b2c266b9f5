/*
 * Carries one-click gift-sending settings for a program, with the gift levels packed into strings.
 */
package com.veldalin.jiuliao.common.bean.forms

class OneKeySendGiftForm(
        var level: Int,//间隔多久发一次
        var programId: Long,
        var gifts: String,//后端约定拼接字符串级别=基数>级别=基数
        var passLevel: String//通过关卡的gift，允许跳过，后端约定拼接字符串级别=基数，现在支持两个级别1,2

)
