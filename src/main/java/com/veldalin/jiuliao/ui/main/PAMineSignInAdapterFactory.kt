/*
 * Creates a PAMineSignInAdapter that inflates item_mine_sign_in for each row.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.R

internal object PAMineSignInAdapterFactory : () -> PAMineSignInAdapter {


    override fun invoke(): PAMineSignInAdapter {
        return PAMineSignInAdapter(R.layout.item_mine_sign_in)
    }
}
