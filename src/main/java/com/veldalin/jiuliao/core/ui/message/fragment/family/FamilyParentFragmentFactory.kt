/*
 * Function object that returns a new FamilyParentFragment on every call.
 */
package com.veldalin.jiuliao.core.ui.message.fragment.family

object FamilyParentFragmentFactory:()->FamilyParentFragment {
    override fun invoke(): FamilyParentFragment = FamilyParentFragment.newInstance()
}
