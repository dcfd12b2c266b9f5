package com.veldalin.jiuliao.common.bean.forms

/**
 *
 * @param targetUserId:发起人userId，用来推直播间消息
 * @param tplId:支付项模版类型
 * @param triggerType  ：触发面板的类型，可以空不传 首冲礼包， 分享有礼礼包   用来统计
 * @param payType:支付渠道 ALI_APP().WECHAT
 */
class PayForm : SessionForm() {
    var targetUserId: Long? = null
    /**
     * Unlike PayAgreementForm, tplId here is non-null and defaults to 0.
     */
    var tplId: Int = 0
    var  triggerType: String? = null
    var payType: String = ""
    //调用的地方（支付来源）
    var rechargeEntry: String=""
}
