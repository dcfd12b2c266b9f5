/*
 * Open holder of user ID lists to exclude and include, both initially empty.
 */
package com.veldalin.jiuliao.common.bean.beans

open class ShowParams(
    var excludeUserIds: MutableList<Long> = mutableListOf(),
    var includeUserIds: MutableList<Long> = mutableListOf()
)
