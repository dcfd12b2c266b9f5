package com.veldalin.jiuliao.common.bean.beans

/**
 * <p>
 *  用户升级数据
 * </p>
 *
 */
class UserUpgradeEvent(
    /**
     * 用户昵称
     */
    var nickname: String = "",
    /**
     * 等级
     */
    var newLevel: Int = 0,
    /**
     * 经验值
     */
    var newExp: Long = 0
) {
    /**
     * 赠送列表
     */
    var grantInfo: MutableList<GrantInfo>? = null

}
