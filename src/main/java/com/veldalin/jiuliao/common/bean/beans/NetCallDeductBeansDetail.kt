package com.veldalin.jiuliao.common.bean.beans

/**
 * 通话扣费明细
 */
class NetCallDeductBeansDetail
