/*
 * Reports a tap on a nested list's item by adapter and position.
 */
package com.veldalin.jiuliao.common.interfaces

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 子列表条目点击
 */
interface ChildOnItemClick {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int)
}
