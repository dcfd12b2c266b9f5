package com.veldalin.jiuliao.common.bean.forms

/**
 * 统计上报（新字段）
 * @param code 统计点
 * @param param 附带的值
 */
class StatisticQuickForm(var code: String, var param: String? = null)
