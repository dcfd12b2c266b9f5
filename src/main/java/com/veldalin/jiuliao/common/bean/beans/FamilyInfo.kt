package com.veldalin.jiuliao.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only these constructor properties; ones declared in the class body are lost
 * across a parcel, and each type here must be one Parcelize supports.
 */
@Parcelize
open class FamilyInfo(
    var familyId: Long = 0L,//家族id
    var familyName: String = "",//家族名
    var familyDesc: String = "",//简介
    var coverPic: String = "",//String SVG 封面图
    var familyLevel: Int = 0,//int 家族等级
    var memberNum: Int = 0,//int 成员数量
    var onlineNum: Int = 0,//int 在线用户人数
    var numText: String = "",//String 在线人数文本(根据字段设计)
    var chatMemberNum: Int = 0,//int 聊天室人数
    var canReceiveRedPacket: String = "",//  String
    var action: FamilyItemBeanAction = FamilyItemBeanAction(),//FamilyItemBeanAction 交互
    var onlineList: List<FamilyMember> = arrayListOf(),//List<FamilyMember> 在线人员列表
    var rankPic: String = "",//    String    昵称图片
    var atMe: String = ""
) : Parcelable
