package com.veldalin.jiuliao.common.bean.beans

/**
 *  @描述:申请家族的结果
 */
data class FamilyApplyResult(var joinStatus : String = "",var joinMsgContent : String = "",var redType : String = "")
