package com.veldalin.jiuliao.common.bean.forms

/**
 * 充值-渠道查询form
 */
class RechargeChannelQueryForm(var programId:Long,var message:String,var type:String="danmu"):SessionForm()
