/*
 * Wraps a single call ID, which must be passed at construction.
 */
package com.veldalin.jiuliao.common.bean.forms

class NetcallIdForm(
        var callId: Long
)
