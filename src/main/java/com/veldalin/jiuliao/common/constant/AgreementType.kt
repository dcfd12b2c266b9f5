package com.veldalin.jiuliao.common.constant

/**
 * 各个协议的类型
 */
object AgreementType {
    /**
     * Values are mixed-case words and must be matched with these exact spellings.
     */
    const val TYPE_USER_CERTIFICATION = "UserCertification" //用户认证类型

    const val UserPrivacy = "UserPrivacy"//用户+ 隐私协议合并

    //保密协议
    const val SecretDeal = "SecretDeal"
}
