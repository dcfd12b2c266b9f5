package com.veldalin.jiuliao.common.bean.forms

/**
 * 家族连麦房,麦克风的静音设置
 */
class FamilyMuteForm(var familyId:Long,var mute:String)
