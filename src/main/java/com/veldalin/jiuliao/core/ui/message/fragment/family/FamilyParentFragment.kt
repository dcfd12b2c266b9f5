/*
 * Hosts a ViewPager2 of family tabs under a MagicIndicator title strip, and fills both from tab
 * data loaded by the activity-scoped view model. initViews registers the observers, sets up the
 * pager and the indicator, and then asks for tab info. The first non-null tab list is copied into
 * mTabTitles, which both adapters read; the pager then jumps to the tab named by the response's
 * tabType. Tab codes "Day" and "Week" open contribution ranking pages, and every other code opens
 * a family list page. A successful apply-family result opens either a condition dialog or the
 * family creation screen.
 */
package com.veldalin.jiuliao.core.ui.message.fragment.family

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.base.BaseLazyFragment
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.suger.dp2pxf
import com.veldalin.jiuliao.common.suger.reduceDragSensitivity
import com.veldalin.jiuliao.common.utils.ViewPager2Helper
import com.veldalin.jiuliao.common.widgets.indicator.ScaleTransitionPagerTitleView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyParentViewModel
import kotlinx.android.synthetic.main.fragment_family_parent.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 *  @description：家族父容器，按 Tab 承载家族列表及日榜、周榜 fragment
 */
class FamilyParentFragment : BaseFragment() {

    companion object {
        fun newInstance() = FamilyParentFragment()
    }

    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance and
     * its LiveData.
     */
    private val mFamilyParentViewModel: FamilyParentViewModel by activityViewModels()
    private lateinit var mCommonNavigator: CommonNavigator

    /**
     * Single source for the page count, the title count and the page content; it is filled only
     * once per view.
     */
    val mTabTitles = arrayListOf<PagerTab>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_family_parent
    }

    /**
     * The observers are registered before familyTabInfo is called, and the pager adapter is set
     * before ViewPager2Helper binds the indicator to it.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        initListener()
        initViewPager()
        initMagicIndicator()
        mFamilyParentViewModel.familyTabInfo()
    }

    /**
     * Stores the visibility on the shared view model and requests tabs again each time the
     * fragment is shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mFamilyParentViewModel.parentHidden = hidden
        if (!hidden) {
            mFamilyParentViewModel.familyTabInfo()
        }
    }

    private fun initViewModel() {
        mFamilyParentViewModel.mFamilyTabsInfo.observe(this, Observer {
            // Only the first non-null emission fills the tabs. Later emissions, such as the one
            // from re-showing the fragment, are ignored so existing pages are not rebuilt.
            if (it != null && mTabTitles.isEmpty()) {//空的，才添加Tab，避免切app刷新Tab
                mTabTitles.addAll(it.tabList)
                refreshTabList(it.tabType)
            }
        })

        mFamilyParentViewModel.applyFamilyResult.observe(this, Observer {
            if (it.isSuccess()) {
                // A showType of exactly "Condition" shows the condition dialog; any other value
                // navigates to the creation activity route.
                if (it.requireT().showType == "Condition") {
                    FamilyCreateConditionFragment().show(requireActivity(), "FamilyCreateConditionFragment")
                } else {
                    ARouter.getInstance().build("/core/activity/FamilyCreateActivity").navigation()
                }
            }
        })
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(context)
        mCommonNavigator.scrollPivotX = 0.65f
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                logger.info("getTitleView：$index")
                val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                scaleTransitionPagerTitleView.paint.isFakeBoldText = true
                scaleTransitionPagerTitleView.minScale = 0.8f
                scaleTransitionPagerTitleView.text = mTabTitles[index].typeName
                scaleTransitionPagerTitleView.textSize = 18f
                scaleTransitionPagerTitleView.setPadding(DensityHelper.dp2px(8), 0, DensityHelper.dp2px(8), 0)
                scaleTransitionPagerTitleView.normalColor = ContextCompat.getColor(context, R.color.black_666)
                scaleTransitionPagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.black_333)
                scaleTransitionPagerTitleView.setOnClickListener {
                    view_pager.currentItem = index
                }

                // Sets the title's starting look to match the current page: the selected title
                // gets the dark colour at full scale, and the others get the light colour at 0.8,
                // the same value as minScale.
                if (view_pager.currentItem == index) {
                    scaleTransitionPagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.black_333))
                    scaleTransitionPagerTitleView.scaleX = 1.0f
                    scaleTransitionPagerTitleView.scaleY = 1.0f
                } else {
                    scaleTransitionPagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.black_666))
                    scaleTransitionPagerTitleView.scaleX = 0.8f
                    scaleTransitionPagerTitleView.scaleY = 0.8f
                }
                return scaleTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // In MODE_EXACTLY the line keeps the fixed 12dp lineWidth set below instead of
                // taking the width of the title.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineHeight = dp2pxf(3)
                linePagerIndicator.lineWidth = dp2pxf(12)
                linePagerIndicator.roundRadius = dp2pxf(2)
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.yOffset = dp2pxf(4)
                linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.app_main))
                return linePagerIndicator
            }
        }
        magic_indicator.navigator = mCommonNavigator
        ViewPager2Helper.bind(magic_indicator, view_pager)
    }

    private fun initViewPager() {
        view_pager.adapter = mPagerAdapter
        view_pager.reduceDragSensitivity(3)
    }

    // 刷新 Tab 列表
    private fun refreshTabList(currentTab: String? = null) {
        if (mTabTitles.isNotEmpty()) {
            // Keeps every tab page alive offscreen. For example, with 3 tabs the limit is 3, so
            // switching between them does not recreate the pages.
            view_pager.offscreenPageLimit = mTabTitles.size
            mPagerAdapter.notifyDataSetChanged()
            mCommonNavigator.notifyDataSetChanged()
            // A null or empty tab code leaves the pager on its current page.
            if (!currentTab.isNullOrEmpty()) {
                switchToTab(currentTab)
            }
        }
    }

    /**
     * Finds the first tab whose typeCode matches and switches to it without smooth scrolling. With
     * tabs [Day, Week, X], the code "Week" gives index 1, and an unknown code falls back to index
     * 0.
     */
    fun switchToTab(currentTabCode: String) {
        var index =
            mTabTitles.indexOfFirst {
                it.typeCode == currentTabCode
            }
        if (index < 0) {
            index = 0
        }
        if (mPagerAdapter.itemCount >= index) {
            view_pager.setCurrentItem(index, false)
        }
    }

    private val mPagerAdapter by lazy {
        object : FragmentStateAdapter(this) {
            /**
             * Item ids come from the PagerTab hashCode, and containsItem uses the same rule. This
             * lets FragmentStateAdapter tell which existing fragments still match a tab after
             * notifyDataSetChanged.
             */
            override fun getItemId(position: Int): Long {
                return mTabTitles[position].hashCode().toLong()
            }

            override fun containsItem(itemId: Long): Boolean {
                return mTabTitles.any {
                    it.hashCode().toLong() == itemId
                }
            }

            override fun getItemCount(): Int {
                return mTabTitles.size
            }

            override fun createFragment(position: Int): Fragment {
                return getFragment(position)
            }

            private fun getFragment(position: Int): Fragment {
                val fragment: BaseLazyFragment
                val tabInfo = mTabTitles[position]
                // "Day" and "Week" both create FamilyContributionListFragment, with the flag false
                // or true. Any other code creates FamilyListFragment from the whole tab.
                when (mTabTitles[position].typeCode) {
                    "Day" -> fragment = FamilyContributionListFragment.newInstance(false)
                    "Week" -> fragment = FamilyContributionListFragment.newInstance(true)
                    else -> {
                        fragment = FamilyListFragment.newInstance(tabInfo)
                    }
                }
                return fragment
            }
        }
    }

    private fun initListener() {

    }
}
