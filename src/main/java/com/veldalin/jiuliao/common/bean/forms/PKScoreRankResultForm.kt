package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * 不传pkId获取当前最新一轮pk
 */
class PKScoreRankResultForm(var programId: Long?=null, var pkId: Long?=null) : Serializable
