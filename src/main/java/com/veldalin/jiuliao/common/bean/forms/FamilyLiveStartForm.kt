package com.veldalin.jiuliao.common.bean.forms

/**
 *  家族连麦房，直播开播
 */
class FamilyLiveStartForm(
        var familyId: Long,
        var showTitle: String,
        var themeType: String,
        var micCount:Int?=null
)
