/*
 * Extends SessionForm with a goods ID and a program ID, both of which default to -1 when not
 * passed.
 */
package com.veldalin.jiuliao.common.bean.forms

class MallBuyForm(
        var goodId: Int = -1,
        var programId: Long = -1
) : SessionForm()
