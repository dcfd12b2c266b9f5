/*
 * Creates a PAMineToolsAdapter that inflates item_user_tools for each row.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.R

internal object PAMineToolsAdapterFactory : () -> PAMineToolsAdapter {


    override fun invoke(): PAMineToolsAdapter {
        return PAMineToolsAdapter(R.layout.item_user_tools)
    }
}
