/*
 * Retry action for the error page: asks the home page view model to load the home info again.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.view.View

internal class RetryClick(private val owner: StateObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.activity.mHomePageViewModel.homeInfo()
    }
}
