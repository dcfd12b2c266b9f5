/*
 * Function object that returns a fresh MessageParentFragment each time it is called.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.core.ui.message.fragment.MessageParentFragment

object MessageParentFragmentFactory:()->MessageParentFragment {
    override fun invoke(): MessageParentFragment = MessageParentFragment.newInstance()
}
