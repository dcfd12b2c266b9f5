/*
 * Function object that creates a new MineFragment on every call.
 */
package com.veldalin.jiuliao.ui.main

object MineFragmentFactory:()->MineFragment {
    override fun invoke(): MineFragment = MineFragment.newInstance()
}
