/*
 * Fetches the real-name service by its ARouter path and asks it to check the real head. A
 * Throwable returned to the callback goes to RealHeaderNoticeErrorHandler.
 */
package com.veldalin.jiuliao.core.ui.homepage

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.interfaces.routerservice.IRealNameService

class RealHeaderNoticeAction(internal val activity: HomePageActivity) : () -> Unit {
    override fun invoke() {
        val realService =
            ARouter.getInstance().build("/realname/service/RealNameService").navigation()
        // A missing route or another type does nothing.
        if (realService != null && realService is IRealNameService) {
            realService.checkRealHead {
                if (it is Throwable) {
                    RealHeaderNoticeErrorHandler(this).invoke(it)
                }
            }
        }
    }

}
