/*
 * Click handler that opens the publish-state screen by its ARouter path, with no extras.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object PublishStateClick : (View) -> Unit {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/core/activity/PublishStateActivity").navigation()
    }
}
