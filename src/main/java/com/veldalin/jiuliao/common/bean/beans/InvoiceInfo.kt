/*
 * Holds one invoice amount as a Double, defaulting to 0.0.
 */
package com.veldalin.jiuliao.common.bean.beans

data class InvoiceInfo(var money: Double = 0.0)
