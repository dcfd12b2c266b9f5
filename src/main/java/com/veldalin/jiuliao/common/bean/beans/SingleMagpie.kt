package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 单个 靠它上位cell的 数据
 */
data class SingleMagpie(var upgradeIcon: String = ""//图标
                        , var upgradeLevel: Int = 0 //等级
) : Serializable
