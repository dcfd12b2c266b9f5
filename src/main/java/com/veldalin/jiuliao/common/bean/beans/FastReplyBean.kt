package com.veldalin.jiuliao.common.bean.beans

/**
 * 快捷回复列表
 * @param tipList 轮播的提示语
 * @param replyNumLimit 可保存的快捷回复条数上限
 */
data class FastReplyBean(
        var list: MutableList<QuickReplyBean> = mutableListOf(),
        var tipList: List<String> = arrayListOf(),
        var replyNumLimit: Int = 0
)
