/*
 * Shows one user's gift wall: a header with the user's avatar, nickname and lit-gift count above a
 * tab strip bound to a ViewPager of gift fragments. initViews reads the user id from the intent,
 * registers observers on GiftWallViewModel, installs the pager adapter, builds the tab navigator
 * and only then asks the view model to query. A successful tab-list result replaces mTabTitles,
 * which is the shared source for both the pager adapter and the navigator adapter, and then both
 * are notified. Each tab's fragment is created on first request and cached by position in
 * mFragmentList.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer

import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.common.widgets.indicator.ScaleTransitionPagerTitleView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.GiftWallViewModel

import kotlinx.android.synthetic.main.activity_gift_wall.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Description: 礼物墙
 */
class GiftWallActivity : BaseActivity() {
    /**
     * Assigned in initMagicIndicator; refreshTabList calls notifyDataSetChanged on it, so no
     * tab-list result may be handled before that method has run.
     */
    private lateinit var mCommonNavigator: CommonNavigator

    /**
     * Set from the intent extra in initViews (0 when the extra is absent) and handed to every tab
     * fragment when it is created.
     */
    var userId: Long = 0

    /**
     * Keyed by pager position, not by tab code, so a fragment cached for a position is returned
     * again for that position even after the tab list is replaced.
     */
    var mFragmentList = SparseArray<Fragment>()

    /**
     * Both getCount implementations and all title lookups index into this list, so it must be
     * changed only together with the notify calls in refreshTabList.
     */
    val mTabTitles = arrayListOf<PagerTab>()

    private val mViewModel: GiftWallViewModel by viewModels()

    /**
     * Lazy, so it is built on first access in initViewPager; with
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab's fragment reaches RESUMED.
     */
    private val mPagerAdapter: FragmentPagerAdapter by lazy {
        object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                // Returns the cached fragment for this position when present, otherwise creates
                // one through getFragment, which also caches it.
                return mFragmentList[position] ?: getFragment(position)
            }

            override fun getCount(): Int {
                return mTabTitles.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return mTabTitles[position].typeName
            }

            private fun getFragment(position: Int): Fragment {
                // Only the code "GiftGroup" yields a group fragment; every other code, including
                // unknown ones, gets a gift wall fragment.
                val f: Fragment = when (mTabTitles[position].typeCode) {
                    "GiftGroup" -> {
                        GiftGroupTabFragment.newInstance(userId)
                    }
                    else -> {
                        GiftWallTabFragment.newInstance(userId)
                    }
                }
                mFragmentList.put(position, f)
                return f
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_gift_wall

    override fun setHeader() {
        findViewById<HeaderPageView>(R.id.header_view).imageViewBack.onClickNew {
            onBackPressed()
        }
        findViewById<HeaderPageView>(R.id.header_view).initHeaderView(
            com.veldalin.jiuliao.common.R.mipmap.icon_back_white_01,
            "礼物墙",
            R.mipmap.icon_help_white_01
        )
        findViewById<HeaderPageView>(R.id.header_view).textTitle.setTextColor(Color.WHITE)
        findViewById<HeaderPageView>(R.id.header_view).imageOperation.onClickNew {
            // Does nothing until basic info has loaded with a non-null ruleUrl; after that the
            // help icon opens the rule page.
            mViewModel.basicInfoData.value?.ruleUrl?.let { url ->
                WebActivity.startWeb(this@GiftWallActivity, url)
            }
        }
        findViewById<HeaderPageView>(R.id.header_view).background = null
        // The transparent status bar lets the layout draw behind it; the top margin of one
        // status-bar height set next keeps the header below it.
        StatusBarUtil.setTransparent(this, false)

        (findViewById<HeaderPageView>(R.id.header_view).layoutParams as ConstraintLayout.LayoutParams).topMargin =
            StatusBarUtil.getStatusBarHeight(this)

    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        userId = intent.getLongExtra(IntentParamKey.USER_ID.name, 0)
        // Observers are registered before the adapters are set up and before queryInfo runs.
        initViewModel()
        initViewPager()
        initMagicIndicator()
        mViewModel.queryInfo()
    }

    private fun initViewPager() {
        view_pager.adapter = mPagerAdapter
        view_pager.currentItem = 0
    }

    private fun initViewModel() {
        mViewModel.tabList.observe(this, Observer {
            // Non-success states are ignored, so the previously shown tabs stay as they are.
            if (it.state == NetStateType.SUCCESS) {
                mTabTitles.clear()
                val list = it.requireT()
                mTabTitles.addAll(list)
                refreshTabList()
            }
        })
        mViewModel.basicInfoData.observe(this, Observer {
            // A null value leaves the avatar, name and count unchanged.
            it ?: return@Observer
            sdv_header.loadImage(it.headPic, 80f, 80f)
            tv_name.text = it.nickname
            // For example count 3 and totalCount 10 display "已点亮3/10".
            tv_count.text = "已点亮${it.count}/${it.totalCount}"
        })
    }

    private fun refreshTabList(currentTab: String? = null) {
        // Nothing is notified when the new list has no tabs.
        if (mTabTitles.isEmpty().not()) {
            mPagerAdapter.notifyDataSetChanged()
            // The limit equals the tab count, so every tab page stays alive; with 3 tabs the limit
            // is 3 and switching tabs never rebuilds a fragment.
            view_pager.offscreenPageLimit = mTabTitles.size
            mCommonNavigator.notifyDataSetChanged()
            // Jumps to a tab only when a non-empty code is passed; without one the pager keeps its
            // current item.
            if (currentTab.isNullOrEmpty().not()) {
                switchToTab(currentTab!!)
            }
        }
    }

    /**
     * Maps a tab code to its index; with tabs [GiftGroup, X], "X" gives 1 and an unmatched code
     * gives -1, which is raised to 0.
     */
    fun switchToTab(currentTabCode: String) {
        // falls back to the first tab when the code is unknown
        val currentIndex = mTabTitles.indexOfFirst {
            currentTabCode == it.typeCode
        }.coerceAtLeast(0)
        if (mPagerAdapter.count >= currentIndex) {
            view_pager.currentItem = currentIndex
        }
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.scrollPivotX = 0.65f
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int = mTabTitles.size

            // Builds one title per index from mTabTitles, styled with a bold 18sp label whose
            // colour and scale change with selection.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                logger.info("getTitleView：$index")
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.paint.isFakeBoldText = true
                simplePagerTitleView.minScale = 0.8f
                simplePagerTitleView.text = mTabTitles[index].typeName
                simplePagerTitleView.textSize = 18F
                simplePagerTitleView.setPadding(DensityHelper.dp2px(8), 0, DensityHelper.dp2px(8), 0)
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.black_999)
                simplePagerTitleView.selectedColor = GlobalUtils.formatColor("#E2BA7F")
                simplePagerTitleView.setOnClickListener {
                    view_pager.currentItem = index
                }

                // Sets the look of the current and other tabs directly so titles are correct
                // before the first scroll callback; 0.8 matches minScale.
                if (view_pager.currentItem == index) {
                    simplePagerTitleView.setTextColor(GlobalUtils.formatColor("#E2BA7F"))
                    simplePagerTitleView.scaleX = 1f
                    simplePagerTitleView.scaleY = 1f
                } else {
                    simplePagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.black_999))
                    simplePagerTitleView.scaleX = 0.8f
                    simplePagerTitleView.scaleY = 0.8f
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 10dp lineWidth instead of the title's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityHelper.dp2pxf(3)
                indicator.lineWidth = DensityHelper.dp2pxf(10)
                indicator.roundRadius = DensityHelper.dp2pxf(2)
                // Different interpolators for the two ends make the line stretch and then contract
                // while a page is swiped.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = DensityHelper.dp2pxf(4)
                indicator.setColors(GlobalUtils.formatColor("#E2BA7F"))
                return indicator
            }
        }
        magic_indicator.navigator = mCommonNavigator
        // Page scroll and selection events from view_pager drive the indicator and title
        // transitions.
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }
}
