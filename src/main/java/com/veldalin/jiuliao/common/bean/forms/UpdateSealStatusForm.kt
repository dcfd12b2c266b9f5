package com.veldalin.jiuliao.common.bean.forms

/**
 * 展示/隐藏印章
 * @param show "True"/"False"
 */
class UpdateSealStatusForm(var sealId: Int, var show: String, var showType: String)
