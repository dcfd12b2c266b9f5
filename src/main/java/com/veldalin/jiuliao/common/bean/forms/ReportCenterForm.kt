package com.veldalin.jiuliao.common.bean.forms

/**
 * 举报记录分页
 */
class ReportCenterForm(var offset: Int = 0)
