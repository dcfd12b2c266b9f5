package com.veldalin.jiuliao.common.bean.forms

/**
 * pk 历史记录请求
 * @param offset 返回列表的参照offset
 * @param result 筛选  胜利(WIN),平局(EVEN),失败(LOSE),全部("")
 */

class PKHistoryForm(var offset: Int = 0, var result:String= "") : SessionForm()
