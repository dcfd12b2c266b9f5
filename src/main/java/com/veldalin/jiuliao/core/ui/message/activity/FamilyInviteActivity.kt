/*
 * Builds a tabbed pager screen whose tabs come from the view model's queryInfo result. The single
 * list mTabTitles feeds both the magic indicator navigator and the fragment pager adapter, which
 * read their counts and titles from it. initViews reads the DEFAULT_TYPE extra, registers the tab
 * observer, attaches the pager adapter and then builds the indicator. When a successful tab list
 * arrives, refreshTabList copies it in, notifies both adapters and moves to the tab whose typeCode
 * matches the extra. Fragments are created on first request per position and cached in
 * mFragmentList.
 */
package com.veldalin.jiuliao.core.ui.message.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.widgets.indicator.ScaleTransitionPagerTitleView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.fragment.ContactsFragment
import com.veldalin.jiuliao.core.ui.message.fragment.UserRecentFragment
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyInviteViewModel

import kotlinx.android.synthetic.main.act_family_invite.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class FamilyInviteActivity : BaseVMActivity<FamilyInviteViewModel>() {

    companion object {
        /**
         * The DEFAULT_TYPE extra is read back in initViews and compared against each tab's
         * typeCode; an empty string means no tab is preselected.
         */
        fun newInstance(activity: Activity, defaultType: String) {
            val intent = Intent(activity, FamilyInviteActivity::class.java)
            intent.putExtra("DEFAULT_TYPE", defaultType)
            activity.startActivity(intent)
        }
    }

    private var mDefaultType = ""

    private lateinit var mCommonNavigator: CommonNavigator

    override fun getLayoutId(): Int = R.layout.act_family_invite

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, so refreshTabList skips the preselection step.
        mDefaultType = this.intent?.getStringExtra("DEFAULT_TYPE") ?: ""
        view_top.initHeaderView(titleTxt = "邀请家族成员")
        // refreshTabList uses mCommonNavigator, which is only assigned in initMagicIndicator, so
        // tab data must not reach the observer before that call has run.
        initViewModel()
        pager.adapter = mPagerAdapter
        initMagicIndicator()
    }

    private fun initViewModel() {
        mViewModel.queryInfo()

        mViewModel.tabList.observe(this) {
            // Null or failed results are ignored, and the pager keeps whatever tabs it already
            // has, or none.
            if (it != null && it.isSuccess()) {
                refreshTabList(it.requireT())
            }
        }
    }

    override fun initEvents(rootView: View) {
        view_top.imageViewBack.onClickNew {
            finish()
        }
    }

    override fun showLoadState(state: NetState) {
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.isEnablePivotScroll = true
        // With pivot scrolling on, the navigator scrolls so the selected title sits about 65% of
        // the way across the strip.
        mCommonNavigator.scrollPivotX = 0.65f
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                logger.info("getTitleView：" + index)
                val view = ScaleTransitionPagerTitleView(context)
                view.paint.isFakeBoldText = true
                view.minScale = 0.8f
                view.setText(mTabTitles[index].typeName)
                view.textSize = 18f
                view.setPadding(DensityHelper.dp2px(8), 0, DensityHelper.dp2px(8), 0)
                view.normalColor = ContextCompat.getColor(context, R.color.black_666)
                view.selectedColor = ContextCompat.getColor(context, R.color.black_333)
                // Tapping a title only changes the pager page; the indicator follows through the
                // ViewPagerHelper binding below.
                view.setOnClickListener { pager.currentItem = index }
                // The initial look matches the scale transition's end states: the current page is
                // full size and dark, the others shrink to minScale 0.8 in the lighter colour.
                if (pager.currentItem == index) {
                    view.setTextColor(ContextCompat.getColor(context, R.color.black_333))
                    view.scaleX = 1f
                    view.scaleY = 1f
                } else {
                    view.setTextColor(ContextCompat.getColor(context, R.color.black_666))
                    view.scaleX = 0.8f
                    view.scaleY = 0.8f
                }
                return view
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 12dp lineWidth instead of the title's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityHelper.dp2pxf(3)
                indicator.lineWidth = DensityHelper.dp2pxf(12)
                indicator.roundRadius = DensityHelper.dp2pxf(2)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = DensityHelper.dp2pxf(4)
                indicator.setColors(ContextCompat.getColor(context, R.color.app_main))
                return indicator
            }
        }
        magic_indicator.navigator = mCommonNavigator
        // Forwards the pager's page and scroll callbacks to the indicator so the line and title
        // scaling track swipes.
        ViewPagerHelper.bind(magic_indicator, pager)
    }

    private fun refreshTabList(tabList: List<PagerTab>) {
        // Six or more tabs turn adjust mode off so titles scroll instead of being squeezed; this
        // branch never turns it back on.
        if (tabList.size > 5) {
            mCommonNavigator.isAdjustMode = false
        }

        // Keeping every page alive, for example a limit of 3 for 3 tabs, means no tab fragment is
        // destroyed when the user swipes away from it.
        pager.offscreenPageLimit = tabList.size

        mTabTitles.clear()
        mTabTitles.addAll(tabList)
        // Both adapters read mTabTitles, so both are notified only after the list has been
        // refilled.
        mCommonNavigator.notifyDataSetChanged()
        mPagerAdapter.notifyDataSetChanged()
        if (mDefaultType.isNotEmpty()) {
            // Every tab whose typeCode matches triggers a switch, so with duplicates the last
            // match wins.
            tabList.forEachIndexed { index: Int, pagerTab: PagerTab ->
                if (mDefaultType == pagerTab.typeCode) {
                    switchToTab(index)
                }
            }
        }
    }

    private fun switchToTab(position: Int) {
        if (mPagerAdapter.count >= position) {
            pager.currentItem = position
        }
    }

    /**
     * Shared by the navigator and the pager adapter; it is cleared and refilled only in
     * refreshTabList.
     */
    val mTabTitles = arrayListOf<PagerTab>()

    /**
     * Lazy, so supportFragmentManager is first touched when initViews assigns the adapter.
     */
    private val mPagerAdapter: FragmentPagerAdapter by lazy {
        object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                // A cached fragment is reused; otherwise one is built and stored for this
                // position.
                return mFragmentList[position] ?: getFragment(position)
            }

            override fun getCount(): Int {
                return mTabTitles.size
            }

            private fun getFragment(position: Int): Fragment {
                // Only the "Recent" typeCode gets the recent-users page; any other typeCode gets a
                // ContactsFragment with the same fixed arguments.
                val fragment = if (mTabTitles[position].typeCode == "Recent") {
                    UserRecentFragment.newInstance()
                } else {
                    ContactsFragment.newInstance(
                            "Intimate",
                            "invite"
                    )
                }
                mFragmentList.put(position, fragment)
                return fragment
            }

            override fun getPageTitle(position: Int): CharSequence {
                return mTabTitles[position].typeName
            }
        }
    }

    /**
     * Keyed by pager position, filled only by getFragment.
     */
    var mFragmentList = SparseArray<Fragment>()

}
