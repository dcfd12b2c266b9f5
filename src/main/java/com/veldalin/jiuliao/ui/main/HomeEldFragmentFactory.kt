/*
 * Function object that returns a new HomeEldFragment whenever it is invoked.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.core.ui.main.eldhome.HomeEldFragment

object HomeEldFragmentFactory:()->HomeEldFragment {
    override fun invoke(): HomeEldFragment = HomeEldFragment.newInstance()
}
