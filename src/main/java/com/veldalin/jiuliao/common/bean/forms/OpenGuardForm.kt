package com.veldalin.jiuliao.common.bean.forms

/**
 *
 * @param friendId
 * @param count: 开通天数
 * @param replace: replace operation: MIN = 0,//替换最低守护,LAST,//续费最新守护,SPECIFIED//指定替换的
 */
class OpenGuardForm(var friendId: Long, var count: Int, var replace: String)
