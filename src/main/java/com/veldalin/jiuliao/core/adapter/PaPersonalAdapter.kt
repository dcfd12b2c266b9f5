/*
 * Fills each personal-information row with a title and its content, taken from a
 * `PAHomePageInformationFragment.PersonalBean`, using the `recycler_item_personal_pa` layout.
 */
package com.veldalin.jiuliao.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.homepage.PAHomePageInformationFragment

class PaPersonalAdapter : BaseQuickAdapter<PAHomePageInformationFragment.PersonalBean, BaseViewHolder>(R.layout.recycler_item_personal_pa) {
    override fun convert(helper: BaseViewHolder, item: PAHomePageInformationFragment.PersonalBean) {
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.content)
    }
}
