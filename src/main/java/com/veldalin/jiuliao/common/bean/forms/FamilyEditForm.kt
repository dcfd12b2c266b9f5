package com.veldalin.jiuliao.common.bean.forms

/**
 * @param familyId 家族id
 * @param familyName 家族名称
 * @param familyDesc 家族简介
 * @param coverPic 封面图
 */
class FamilyEditForm(var familyId: Long
,var familyName:String?=null
,var familyDesc:String?=null
,var coverPic:String?=null)
