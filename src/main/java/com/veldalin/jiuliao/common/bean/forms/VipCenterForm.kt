package com.veldalin.jiuliao.common.bean.forms

/**
 * @Description :	Vip中心表单
 */
data class VipCenterForm(
        //vip类型 月 季 年
        var type: String? = null,
        //进入vip页面的来源 Click 用户手动点击 Pop 弹窗弹出 Privilege 点击权益触发
        var triggerType: String? = null

)
