/*
 * Plain holder for an ad code, title and nullable extension and config values.
 */
package com.veldalin.jiuliao.common.bean.beans

data class BottomPuppo(
        var adCode: String = "",//广告编号
        var adTitle: String = "",//广告标题
        var extJsonCfg: String? = null,//扩展配置信息
        var config: Any? = null//配置信息
)
