package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.core.ui.message.fragment.family.FamilyParentFragment

/**
 * Every call returns a new FamilyParentFragment, and nothing is cached here.
 */
object FamilyParentFragmentFactory:()->FamilyParentFragment {
    override fun invoke(): FamilyParentFragment = FamilyParentFragment.newInstance()
}
