package com.veldalin.jiuliao.common.bean.beans

/**
 * 专属特权
 */
data class Intimate(var achieved: Boolean = false, //是否达成
                    var achievedInfo: String = "", //达成信息
                    var fontColor: Boolean = false, //字体颜色
                    var intimateType: String = "" //亲密度专属特权类型
) : Privilege()
