/*
 * Pairs a PayResult with a payType string, both required and mutable.
 */
package com.veldalin.jiuliao.common.bean.events

import com.veldalin.jiuliao.common.constant.PayResult

class PayResultEvent(var payResult: PayResult, var payType: String)
