/*
 * Pre-checks that keep callers from starting an intent no activity handles, or from indexing past
 * the end of a collection.
 */
package com.veldalin.jiuliao.common.utils

import android.content.Intent
import android.content.pm.PackageManager
import com.veldalin.jiuliao.common.init.CommonInit

/**
 * 防崩溃的判断
 */
object ForceUtils {

    /**
     * 是否有页面能打开这个 intent
     */
    fun activityMatch(intent: Intent): Boolean {
        val activities = CommonInit.getInstance().getContext().packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return activities.isNotEmpty()
    }

    /**
     * 下标是否在列表范围内
     */
    fun isIndexNotOutOfBounds(index: Int, list: Collection<*>?): Boolean {
        // A null list counts as out of bounds; for size 3, only indices 0 to 2 pass.
        return list != null && index >= 0 && index < list.size
    }
}
