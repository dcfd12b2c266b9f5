package com.veldalin.jiuliao.common.bean.forms

/**
 * 修改聊聊状态
 * */
data class ChatUpStatusForm(var chatUpStatus:String="")
