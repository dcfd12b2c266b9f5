package com.veldalin.jiuliao.common.bean.beans

/**
 * 底部显示协议相关数据
 */
data class AgreementCirclePayInfo(
        var content: String = "", //内容
        var agreementType: String = ""
)
