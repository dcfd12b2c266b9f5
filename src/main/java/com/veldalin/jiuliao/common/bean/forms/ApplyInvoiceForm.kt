package com.veldalin.jiuliao.common.bean.forms

/**
 * 申请开通发票Form
 *@param invoiceType 发票类型
 *@param titleType 抬头类型
 *@param name 抬头
 *@param eMail 邮箱
 *@param contact 收件人
 *@param dutyParagraph 单位：纳税人识别号 个人: 身份证号
 *@param companyAddress 注册场所地址
 *@param telephoneNumber 注册电话号码
 *@param depositBank 开户银行
 *@param bankAccount 银行账号
 */
data class ApplyInvoiceForm(
        //发票类型
        var invoiceType: String = "E_SIMPLE_INVOICE",
        //抬头类型
        var titleType: String = "",
        //抬头
        var name: String = "",
        //邮箱
        var eMail: String = "",
        //收件人
        var contact: String? = null,
        //纳税人识别号
        var dutyParagraph: String? = null,
        //注册场所地址
        var companyAddress: String? = null,
        //注册电话号码
        var telephoneNumber: String? = null,
        //开户银行
        var depositBank: String? = null,
        //银行账号
        var bankAccount: String? = null
)
