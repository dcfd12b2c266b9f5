package com.veldalin.jiuliao.common.bean.beans

/**
 * 头条消息
 * @param msgList 头条列表，每项是 BaseData 的 json
 * @param topList 置顶列表，每项是 BaseData 的 json
 * @param ruleUrl 规则说明的地址
 */
class HeadlineMsgInfo(
        var msgList: List<String> = arrayListOf(),
        var topList: List<String> = arrayListOf(),
        var ruleUrl: String = ""
)
