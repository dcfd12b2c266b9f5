package com.veldalin.jiuliao.common.basic

/**
 * 分页列表：isPull 为 true 表示第一页（初始化或下拉刷新），列表替换而不是追加
 */
open class RootListData<T>(
    var isPull: Boolean = false,
    var list: MutableList<T> = mutableListOf(),
    var hasMore: Boolean = false
)
