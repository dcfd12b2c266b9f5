package com.veldalin.jiuliao.common.bean.beans

/**
 * 消息页聊天室入口的数据
 * @param fateNoReplyNum 缘分速配未回复数
 */
data class ChatRoomBean(var fateNoReplyNum: Int = 0,
                        //通话记录的红点
                        var callMark: String = "",
                        //搭讪状态
                        var chatUpStatus: String = "",
                        //联系人的红点
                        var intimateOnline: String = "")
