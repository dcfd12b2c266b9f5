/*
 * Function object that builds a new InviteCodeFragment each time it is invoked.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.ui.dialog.InviteCodeFragment

internal val InviteCodeFragmentFactory:Function0<InviteCodeFragment> = object : Function0<InviteCodeFragment> {
    override fun invoke(): InviteCodeFragment = InviteCodeFragment()
}
