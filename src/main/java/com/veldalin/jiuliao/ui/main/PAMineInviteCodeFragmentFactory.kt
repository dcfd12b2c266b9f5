/*
 * Returns a new InviteCodeFragment on every call, so no instance is shared between invocations.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.ui.dialog.InviteCodeFragment

internal object PAMineInviteCodeFragmentFactory : () -> InviteCodeFragment {


    override fun invoke(): InviteCodeFragment {
        //邀请码
        return InviteCodeFragment()
    }
}
