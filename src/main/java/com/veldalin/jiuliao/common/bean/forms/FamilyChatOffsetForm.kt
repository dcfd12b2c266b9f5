package com.veldalin.jiuliao.common.bean.forms

/**
 * @param familyId 家族id
 * @param offset  上次获取最多一条消息的唯一id，从后往前滚动拉取
 * @param queryMemberType  MEMBER 普通成员与家族长查询， PRESIDENT 家族长查询
 */

class FamilyChatOffsetForm(var familyId: Long,var offset:Int,var queryMemberType:String)
