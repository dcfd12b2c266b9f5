package com.veldalin.jiuliao.common.bean.forms

/**
 * @param dressUpType: 道具类型 载具=VEHICLE,角标=ANGLE,名片=CARD,徽章=BADGE ,
 */
data class OrnamentCenterForm(var dressUpType: String,
                              var offset: Int? = null,
                              var prodId: Long? = null,
                              var equip: String? = null,
                              var tplId: Long? = null
)
