package com.veldalin.jiuliao.common.bean.forms

/**
 *  操作家族背景音乐
 */
class FamilyMusicForm(
        var familyId: Long,
        var musicName:String="",
        var musicType:String
)
