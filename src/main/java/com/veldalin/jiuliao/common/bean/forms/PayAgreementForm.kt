package com.veldalin.jiuliao.common.bean.forms

/**
 *  @param targetUserId:发起人userId，用来推直播间消息
 *  @param agreementType:   auther:授权类型
 *  @param tplId:             支付项模版类型
 */
data class PayAgreementForm(
    val targetUserId: Long? = null,//发起人userId，用来推直播间消息
    var agreementType: String? = null,//auther:授权类型
    var tplId: Int? = null
)//支付项模版类型
