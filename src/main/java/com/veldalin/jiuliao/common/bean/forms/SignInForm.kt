package com.veldalin.jiuliao.common.bean.forms

/**
 * @param dayIndex 签到的第几天
 */
class SignInForm(var dayIndex: Int)
