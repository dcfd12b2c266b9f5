/*
 * Wraps content of any type with an item type, so one list adapter can show mixed rows.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultiBean(itemType: Int, content: Any) : MultiItemEntity {

    override var itemType: Int = itemType
    var content: Any = content
}
