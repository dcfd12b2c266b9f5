/*
 * Click handler that logs a tick every 50 ms, starting at once, and calls the activity's
 * startAnimation on the main thread for each of the first 30 ticks.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class AnimationClick(private val activity: TestActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Ticks 0 to 29 span about 1.45 s (29 × 50 ms). Disposal on DESTROY stops them early, and
        // errors are ignored.
        Observable.interval(0, 50, TimeUnit.MILLISECONDS)
            .map {
                activity.logger.info("当前的数据源" + it)
                it
            }
            .take(30)
            .observeOn(AndroidSchedulers.mainThread())
            .bindUntilEvent(activity, ActivityEvent.DESTROY)
            .subscribe(
                {
                    activity.startAnimation()
                },
                {

                }
            )
    }
}
