package com.veldalin.jiuliao.common.bean.beans

/**
 *
 *@Description: VIP个人中心
 *

 */
data class VipCenterInfo(
        var detail: String = "",
        var headPic: String = "",
        var nickname: String = "",
        var nickColor: String = "",
        var opened: Boolean = false,
        var payTypes: String = "",
        var privilegeList: ArrayList<VipPrivilege> = arrayListOf(),
        var tplList: List<VipTpl> = emptyList(),
        //循环支付VIP模板
        var cyclePayTplList: List<VipTpl> = emptyList(),
        //是否为循环支付VIP
        var hasCyclePay: Boolean = false,
        //是否自动选择循环购买协议
        var autoChooseAgreement: Boolean = false,
        var userId: Int = 0,
        //开通VIP协议单独链接
        var protocolUrl: String = "",
        //VIP自动续费勾选协议链接
        var cyclePayProtocolUrl: String = ""
)
