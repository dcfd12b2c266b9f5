/*
 * Builds the gift-category tab titles for a MagicIndicator navigator, one per entry in list. Each
 * title shows a dot while the category's version is newer than the version last stored in
 * SharedPreferences under its typeCode. Selecting a tab stores that version and clears the dot.
 * Clicking a title shows the gift pager and its dots, moves the indicator, and jumps the ViewPager
 * to the page the fragment maps to that typeCode.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.veldalin.jiuliao.common.bean.beans.TabItemInfo
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.SharedPreferencesUtils
import com.veldalin.jiuliao.common.widgets.GiftTitleView
import com.veldalin.jiuliao.core.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabIndicatorAdapter(val fragment: PrivateSendGiftFragment,val list:ArrayList<TabItemInfo>) : CommonNavigatorAdapter(){
	override fun getCount(): Int {
		return list.size
	}

	override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val info = list[index]
		val commonPagerTitleView = CommonPagerTitleView(context)

		// load custom layout
		val customLayout = GiftTitleView(context)
		commonPagerTitleView.setContentView(customLayout)


		customLayout.setContent(info.typeName)
		customLayout.showLine(true)

		val version = info.version

        // A typeCode never stored reads as 0, so any version above 0 shows the dot.
        val localVersion = SharedPreferencesUtils.getInt(info.typeCode, 0)

		// Example: stored 2 and version 3 shows the dot; stored 3 and version 3 hides it.
		if(localVersion< version){
			customLayout.showDot(true)
		}else{
			customLayout.showDot(false)
		}

		commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
			override fun onSelected(index: Int, totalCount: Int) {
				// Reads fragment.tabList rather than list at this index, so both lists must keep
				// the same order.
				val info = fragment.tabList[index]
				SharedPreferencesUtils.commitInt(info.typeCode, info.version)
				customLayout.setTextType(Typeface.defaultFromStyle(Typeface.BOLD))
				customLayout.showDot(false)
			}

			override fun onDeselected(index: Int, totalCount: Int) {

				customLayout.setTextType(Typeface.defaultFromStyle(Typeface.NORMAL))
			}

			override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
				// While swiping, the leaving title stays selected until half of it has gone; for
				// example, 0.4 keeps it selected and 0.6 clears it.
				customLayout.setSelected(leavePercent < 0.5f)
			}

			override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
				// The entering title becomes selected once at least half of it has arrived.
				customLayout.setSelected(enterPercent >= 0.5f)
			}
		}

		commonPagerTitleView.setOnClickListener(object :View.OnClickListener{
			override fun onClick(view: View?) {
				val info = list[index]

				// Every lookup goes through requireView, so a click after the fragment's view is
				// destroyed throws.
				fragment.requireView().findViewById<ViewPager>(R.id.giftViewPager).show()
				fragment.showDotter(fragment.requireView().findViewById<LinearLayout>(R.id.dotter), true)
				fragment.requireView().findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(index)

				// The pager page comes from the fragment's typeCode lookup, not from the tab
				// index, so the two positions can differ.
				val index=fragment.getCurrentTabPosition(info.typeCode)

				fragment.requireView().findViewById<ViewPager>(R.id.giftViewPager).currentItem = index

			}

		})

		return commonPagerTitleView
	}

	/**
	 * No indicator is drawn; the title's bold text and selected state mark the current tab.
	 */
	override fun getIndicator(context: Context): IPagerIndicator? {
		return null
	}
}
