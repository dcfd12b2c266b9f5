/*
 * Time-change listener that only logs under tag pvTime, ignoring the possibly null date it
 * receives.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.util.Log
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import java.util.Date

internal object EditInfoActivityBirthdayTimeListener : OnTimeSelectChangeListener {

    override fun onTimeSelectChanged(date: Date?) {
        Log.i("pvTime", "onTimeSelectChanged")
    }

}
