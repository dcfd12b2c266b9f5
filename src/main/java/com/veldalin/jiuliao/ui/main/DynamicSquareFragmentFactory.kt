/*
 * Function object that gives a new DynamicSquareFragment each time it is invoked.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.core.ui.main.dynamic_square.DynamicSquareFragment

object DynamicSquareFragmentFactory:()->DynamicSquareFragment {
    override fun invoke(): DynamicSquareFragment = DynamicSquareFragment.newInstance()
}
