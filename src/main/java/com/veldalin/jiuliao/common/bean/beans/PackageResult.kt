/*
 * Holds one backpack entry: the good's id, name, picture and expiry text, whether it is equipped,
 * and the linked anchor's level, profile, live state and program. Serializable lets the whole
 * object be written out as one.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 背包项
 */
class PackageResult : Serializable {

    var anchorLevel: Int = 0
    /**
     * 物品ID
     */
    var goodId: Int = 0
    /**
     * 是否已装备
     */
    var isEquiped: Boolean = false

    /**
     * 主播是否直播中
     */
    var isLiving: Boolean = false

    /**
     * 节目ID
     */
    var programId: Long = 0

    /**
     * 节目名
     */
    var programName = ""

    /**
     * 主播头像
     */
    var anchorPic = ""

    /**
     * 主播昵称
     */
    var nickName = ""

    /**
     * 物品名称
     */
    var goodName = ""

    /**
     * 物品图片
     */
    var goodPic = ""

    /**
     * 到期时间
     */
    var expTime: String = ""
}
