/*
 * Six string fields, all defaulting to empty, covering an item's key, name and value, a device
 * uuid, mangeType and its description; it extends Option through a no-argument constructor call.
 */
package com.veldalin.jiuliao.common.bean.beans

data class ManagerInfo(var itemKey: String="",
                       var itemName: String="",
                       var itemValue: String="",
                       var deviceUuid: String="",
                       var mangeType: String="",
                       var mangeTypeDesc: String=""): Option()
