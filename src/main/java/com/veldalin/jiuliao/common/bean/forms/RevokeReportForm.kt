package com.veldalin.jiuliao.common.bean.forms

/**
 * 撤销举报 / 举报详情
 */
class RevokeReportForm(var reportId: String)
