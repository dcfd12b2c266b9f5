/*
 * Set on ReactiveData.queryType to tell observers which kind of query produced a list.
 */
package com.veldalin.jiuliao.common.basic

/**
 * 查询方式：初始化、下拉刷新、加载更多
 */
enum class QueryType {
    INIT, REFRESH, LOAD_MORE
}
