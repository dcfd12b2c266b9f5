/*
 * Gathers the agreement page addresses: three fixed carrier ones as compile-time constants, and
 * four read from string resources through the context that CommonInit supplies.
 */
package com.veldalin.jiuliao.common.constant

import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.init.CommonInit

/**
 * 各个协议
 */
object Agreement {

    //联通协议
    const val CUAgreement = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
    //电信协议
    const val CTAgreement = "https://e.189.cn/sdk/agreement/detail.do"
    //移动协议
    const val CMAgreement = "https://wap.cmpassport.com/resources/html/contract.html"

    //用户协议
    val userAgreement: String by lazy {
        // Each lazy value is looked up on first read only, so CommonInit must be able to supply a
        // context by then; later reads return the cached string without another lookup.
        CommonInit.instance.getContext().getString(R.string.user_agreement_url)
    }
    //隐私协议
    val privacyAgreement: String by lazy {
        CommonInit.instance.getContext().getString(R.string.privacy_agreement_url)
    }
    //实名认证协议
    val realNameAgreement: String by lazy {
        CommonInit.instance.getContext().getString(R.string.real_name_agreement_url)
    }
    //真人认证协议
    val realHeadAgreement: String by lazy {
        CommonInit.instance.getContext().getString(R.string.real_head_agreement_url)
    }
}
