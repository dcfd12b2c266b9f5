package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 协议的基本信息
 * @param agreementCode 协议code
 * @param sign 是否勾选了
 */
data class AgreementData(var agreementCode: String = "",
                         var sign: String = "",
                         var agreenebtId: Int? = null,
                         var contentValue: String? = null,//内容
                         var title: String? = null//标题
) : Serializable
