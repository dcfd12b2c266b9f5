/*
 * Extends SessionForm with a program ID, which is required and has no default value.
 */
package com.veldalin.jiuliao.common.bean.forms

class NewLiveHeartForm(
        var programId: Long
) : SessionForm()
