/*
 * Click handler that starts three child coroutines on the main dispatcher in the activity's
 * lifecycle scope. They share one mutable list and log each element with the thread name. No loop
 * suspends, so the children run one after another in launch order.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchOrderClick(private val activity: TestActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val list = mutableListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11)
        activity.lifecycleScope.launch {
            launch(Dispatchers.Main) {
                for (newbeeGiftBean in list) {
                    activity.logger.info("第1个launch $newbeeGiftBean 线程=${Thread.currentThread().name}")

                }
                // Removes index 3, which holds the value 4, so the second and third children log
                // ten values: 1, 2, 3, 5 … 11.
                list.removeAt(3)
            }
            // Runs only after the first child has finished, because both are queued on the main
            // thread.
            launch(Dispatchers.Main) {
                for (newbeeGiftBean in list) {
                    activity.logger.info("第2个launch $newbeeGiftBean 线程=${Thread.currentThread().name}")

                }

            }
            launch(Dispatchers.Main) {
                for (newbeeGiftBean in list) {
                    activity.logger.info("第3个launch $newbeeGiftBean 线程=${Thread.currentThread().name}")

                }


            }
        }
    }
}
