/*
 * Provides the listener for the publish-type dialog, which stores the chosen type number on the
 * activity and then starts the write-permission check.
 */
package com.veldalin.jiuliao.core.ui.publish

import com.veldalin.jiuliao.core.ui.dialog.ChoosePublishTypeFragment

internal class ChooseTypeListenerProvider(private val activity: PublishStateActivity) : () -> ChoosePublishTypeFragment.ChooseListener {
    override fun invoke(): ChoosePublishTypeFragment.ChooseListener {
        return object : ChoosePublishTypeFragment.ChooseListener {
            override fun choose(type: Int) {
                // Assigned before the permission check is started, so the type is already set when
                // that call runs.
                activity.publishType = type
                activity.checkWritePermissions()
            }
        }
    }

}
