/*
 * SessionForm subclass that takes the program ID as a required, non-null constructor argument.
 */
package com.veldalin.jiuliao.common.bean.forms

class NewStopLiveForm(
        var programId: Long
) : SessionForm()
