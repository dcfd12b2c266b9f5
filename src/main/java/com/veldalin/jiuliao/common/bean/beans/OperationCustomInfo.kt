/*
 * Holds a custom operation message's click URL, message count and user type.
 */
package com.veldalin.jiuliao.common.bean.beans

data class OperationCustomInfo(
        /**运营自定义消息的点击地址*/
        var operationCustomUrl: String? = null,
        /**运营自定义消息的个数*/
        var msgCnt: Int = 0,
        /**用户类型*/
        var userType: String? = null
)
