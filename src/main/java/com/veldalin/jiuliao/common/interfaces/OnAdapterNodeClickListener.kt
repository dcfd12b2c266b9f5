/*
 * A single click callback for node lists; item clicks and child-view clicks both arrive here and
 * are told apart by the view.
 */
package com.veldalin.jiuliao.common.interfaces

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 节点列表的点击，条目和子控件的点击都走这里，以 view 区分
 */
interface OnAdapterNodeClickListener {
    fun onclick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int)
}
