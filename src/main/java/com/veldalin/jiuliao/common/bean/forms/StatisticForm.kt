package com.veldalin.jiuliao.common.bean.forms

/**
 * 统计上报（旧字段）
 * @param type Click 点击 / Scan 浏览
 * @param code 统计点，见 StatisticCode
 * @param startTime 浏览开始时间（毫秒）
 * @param endTime 浏览结束时间（毫秒）
 */
class StatisticForm(
        var type: String,
        var code: String,
        var startTime: Long? = null,
        var endTime: Long? = null
)
