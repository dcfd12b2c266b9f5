package com.veldalin.jiuliao.common.bean.forms

/**
 * @param programId 直播间ID
 * @param offset 参照pkId,不传则获取最新
 */
data class PkRankForm(var programId: Long?=null,
                      var offset: Int?=null)
