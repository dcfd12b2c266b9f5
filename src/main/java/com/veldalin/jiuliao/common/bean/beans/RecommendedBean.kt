/*
 * A recommended user as a list item.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * itemType, default 1, selects the list adapter's view type.
 */
data class RecommendedBean(
        var headPic: String = "",
        var name: String = "",
        var userId: Long = 0,
        override var itemType: Int = 1
) : MultiItemEntity
