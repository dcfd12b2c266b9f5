package com.veldalin.jiuliao.common.bean.beans

/**
 * 聊天室红包信息列表
 */
data class RedPacketListInfo(
        /**
         * 红包列表
         */
        var redPacketList: MutableList<RedPacketMsg> = arrayListOf(),
        /**
         * 是否可以使用快速语音
         */
        var canQuickVoice:Boolean = false
)
