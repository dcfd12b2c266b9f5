/*
 * Builds the listener handed to the topic-choosing dialog: a picked circle group is stored on the
 * publish activity, and then its circle status display is refreshed.
 */
package com.veldalin.jiuliao.core.ui.publish

import com.veldalin.jiuliao.common.bean.beans.CircleGroup
import com.veldalin.jiuliao.core.ui.dialog.ChooseTopicFragment

internal class ChooseListenerProvider(private val activity: PublishStateActivity) : () -> ChooseTopicFragment.ChooseListener {


    override fun invoke(): ChooseTopicFragment.ChooseListener {
        return object : ChooseTopicFragment.ChooseListener {

            override fun choose(group: CircleGroup) {
                activity.currentGroup = group
                activity.setCircleStatus()
            }
        }
    }
}
