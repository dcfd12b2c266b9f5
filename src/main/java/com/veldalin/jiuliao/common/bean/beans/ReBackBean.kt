/*
 * Holds one record's string fields plus numeric id and ttl, defaulting to empty strings and zero.
 */
package com.veldalin.jiuliao.common.bean.beans

data class ReBackBean(var amount: String = "", var createTimeStr: String = "", var id: Long = 0, var reason: String = "", var recoverType: String = "", var status: String = "", var statusContent: String = "", var ttl: Long = 0, var statusName: String = "")
