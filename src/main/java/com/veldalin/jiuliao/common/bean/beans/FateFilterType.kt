package com.veldalin.jiuliao.common.bean.beans

/**
 * 筛选类型
 * @param defaultCode 默认code
 * @param desc 描述
 * @param detailList 详情列表
 * @param parameter 参数
 * @param currentSelect 当前选中
 * @param type 类型
 */
data class FateFilterType(
        var defaultCode: String = "",
        var desc: String = "",
        var detailList: MutableList<FateFilterDetail> = arrayListOf(),
        var parameter: String = "",
        var currentSelect: FateFilterDetail? = null,
        var type: String = "")
