package com.veldalin.jiuliao.common.bean.beans

/**
 * 来电弹窗的数据，与 NetCallBean 是同一个
 */
typealias CallBean = NetCallBean
