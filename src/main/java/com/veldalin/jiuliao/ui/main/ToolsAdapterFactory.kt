/*
 * Creates a new ToolsAdapter using item_user_tools on each invoke.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.R

object ToolsAdapterFactory : () -> ToolsAdapter {
    override fun invoke(): ToolsAdapter {
        return ToolsAdapter(R.layout.item_user_tools)
    }
}
