/*
 * Click listener that only writes an info log under tag pvTime and changes no state.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.util.Log
import android.view.View

internal object EditInfoActivityBirthdayCancelListener : View.OnClickListener {

    override fun onClick(v: View) {
        Log.i("pvTime", "onCancelClickListener")
    }

}
