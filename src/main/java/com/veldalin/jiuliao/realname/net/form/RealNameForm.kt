package com.veldalin.jiuliao.realname.net.form

/**
 * 实名认证提交的姓名和身份证号
 */
class RealNameForm(var realName: String, var idCardNo: String)
