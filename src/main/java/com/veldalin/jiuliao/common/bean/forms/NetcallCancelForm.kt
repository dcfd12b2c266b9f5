/*
 * The call ID and the cancel type are both required constructor arguments without defaults.
 */
package com.veldalin.jiuliao.common.bean.forms

class NetcallCancelForm(
        var callId: Long,
        var cancelType: String
)
