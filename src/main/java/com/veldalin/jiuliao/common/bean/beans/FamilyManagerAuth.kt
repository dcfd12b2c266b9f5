package com.veldalin.jiuliao.common.bean.beans

/**
 *功能权限的信息
 */
data class FamilyManagerAuth(var manageAuthType: String = "",
                             var manageAuthTypeText: String = "",
                             var icon: String = "", var messageNum: Int = 0) {
}
