/*
 * Extends SessionForm with an optional program ID that stays null unless it is given.
 */
package com.veldalin.jiuliao.common.bean.forms

class LiveGiftForm(
        var programId: Long? = null
) : SessionForm()
