/*
 * Property delegate that, after every assignment, maps the new value onto the activity's maxCount
 * and copies that value into the adapter's selectMax.
 */
package com.veldalin.jiuliao.core.ui.publish

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 值变化时更新可选图片的最大张数
 */
class MaxCountObservableProperty(private val activity: PublishStateActivity,
                                          initialValue: Int) : ObservableProperty<Int>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        // Zero or below is ignored; a positive value other than 1 or 2, such as 3, keeps maxCount
        // but still re-sends it.
        if (newValue > 0) {
            when (newValue) {
                1 -> {
                    activity.maxCount = 4
                }
                2 -> {
                    activity.maxCount = 1
                }
            }
            activity.adapter.selectMax = activity.maxCount
        }
    }
}
