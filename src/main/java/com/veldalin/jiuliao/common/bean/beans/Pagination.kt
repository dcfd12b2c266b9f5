package com.veldalin.jiuliao.common.bean.beans

/**
 *
 * 分页组件
 *
 */
data class Pagination(
        var totalCount: Int = 0,//总数
        var totalPage: Int = 0,//总页数
        var count: Int = 0,
        var offset: Int = 0
)
