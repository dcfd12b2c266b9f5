/*
 * Supplies MagicIndicator titles for the gift-category tabs from a list of TabItemInfo, one per
 * element. Each title wraps a GiftTitleView whose text, underline and red dot depend on the tab
 * type and on a version stored in SharedPreferences. Each title gets a title-change listener and a
 * click listener bound to its index. getIndicator returns null, so no indicator is drawn under the
 * titles.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.content.Context
import android.widget.TextView

import com.veldalin.jiuliao.common.bean.beans.TabItemInfo
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.utils.SharedPreferencesUtils
import com.veldalin.jiuliao.common.widgets.GiftTitleView
import com.veldalin.jiuliao.core.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class SendGiftFragmentMagicIndicatorAdapter internal constructor(
    val fragment: SendGiftFragment,
    val list: java.util.ArrayList<*>
) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return list.size
    }

    override fun getTitleView(
        context: Context,
        index: Int
    ): IPagerTitleView {
        // The list is untyped, so each element is cast; an element that is not a TabItemInfo
        // throws ClassCastException.
        val item = list[index] as TabItemInfo
        val commonPagerTitleView = CommonPagerTitleView(context)

        val view = GiftTitleView(context)
        commonPagerTitleView.setContentView(view)
        view.setContent(item.typeName)
        // The bag tab's title view is blanked with no dot, line or text, while every other tab
        // shows its name and underline.
        if (item.typeCode == fragment.BAG_TYPE_CODE) {
            view.showDot(false)
            view.showLine(false)
            view.showContent(false)
        } else {
            view.showLine(true)
            view.showContent(true)
            val version: Int = item.version
            // The dot shows when the value stored under this type code, 0 if absent, is below the
            // tab's version; for example, stored 2 with version 3 shows it, while stored 3 hides
            // it.
            if (SharedPreferencesUtils.getInt(item.typeCode, 0) < version) {
                view.showDot(true)
            } else {
                view.showDot(false)
            }
        }
        commonPagerTitleView.onPagerTitleChangeListener =
            GiftTabTitleChangeListener(
                this,
                view
            )
        commonPagerTitleView.setOnClickListener(
            SendGiftFragmentInitMagicIndicatorClickListener(
                this,
                index
            )
        )
        // Only while the first title is built, the separate gtv_package view is widened to fit the
        // text "背包" plus the tv padding and 20dp. For example, 48px of text, 8px of padding on
        // each side and 20dp at density 3 give 48+16+60 = 124px.
        if (index == 0) {
            val tv: TextView = view.findViewById(R.id.tv)
            val tvw: Float = tv.paint.measureText("背包") + tv.paddingLeft + tv.paddingRight + dp2px(20f)
            val params = fragment.view!!.findViewById<GiftTitleView>(R.id.gtv_package).layoutParams
            params.width = tvw.toInt()
            fragment.view!!.findViewById<GiftTitleView>(R.id.gtv_package).layoutParams = params
        }
        return commonPagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        return null
    }

}
