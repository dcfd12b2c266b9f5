package com.veldalin.jiuliao.common.bean.forms

/**
 * 秒刷到某一个级别的gift
 * @param level:秒刷到的级别
 */


class PassLevelForm(var level: Int?=null, var programId: Long)
