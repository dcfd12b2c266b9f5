package com.veldalin.jiuliao.common.bean.forms

/**
 * 匹配通话结束后的评价
 */
class SaveCallCommentForm(var callId: Long, var comment: String)
