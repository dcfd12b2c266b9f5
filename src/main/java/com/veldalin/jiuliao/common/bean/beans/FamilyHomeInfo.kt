package com.veldalin.jiuliao.common.bean.beans

/**
 * Every parameter has a default, so a no-argument constructor exists and absent fields stay empty
 * or zero instead of null; equality compares all fields, lists included.
 */
data class FamilyHomeInfo(
    var coverPic: String = "",//封面图 String SVG 封面图
    var familyDesc: String = "",//简介 String 家族简介
    var familyId: Long = 0,//int64 家族id
    var familyName: String = "",//家族名 String 家族名
    var city: String = "",//String 得到城市
    var hasJoin: Boolean = false,//boolean 是否加入家族
    var leaderId: Long = 0,//int64 家族长id
    var memberList: List<FamilyMember> = arrayListOf(),//array 成员信息，如果非成员信息则为空
    var manageAuthList: List<FamilyManagerAuth> = listOf(),//array 管理员角色权限限制列表
    var memberNum: Int = 0,//int 成员数量
    var totalContribution: Long = 0L,// 家族总贡献
    var weekContribution: Long = 0L,// 周贡献
    var dayContribution: Long = 0L,// 日贡献
    var maxMemberNum: Long = 0L,// 最大成员数
    var familyLevel: Int = 0,// 家族等级
    var levelUpNeedContribution: Long = 0L,//升级到下一级所需贡献值
    var ruleUrl: String = ""//家族规则
)
