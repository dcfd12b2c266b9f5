/*
 * Loads task tab data through TaskCenterViewModel and shows it as swipeable pages, a tab strip and
 * an ad banner. When the view model reports success, mTabTitles is refilled. That one list
 * supplies the count and titles to both the pager adapter and the navigator adapter, so
 * refreshTabList tells both of them to rebuild. Tab pages are created per position on first
 * request and cached in mFragmentList. loadState drives the state view, and its error state offers
 * a retry. onHiddenChanged passes this fragment's hidden state on to the current tab page.
 */
package com.veldalin.jiuliao.core.ui.task

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.adapter.AdBannerAdapter
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.bean.beans.TaskType
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.common.widgets.indicator.ScaleTransitionPagerTitleView
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.fragment_task_center.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class TaskCenterFragment : BaseFragment() {

    companion object {
        fun newInstance(): TaskCenterFragment {
            return TaskCenterFragment()
        }
    }

    private lateinit var mCommonNavigator: CommonNavigator
    /**
     * Tab pages keyed by pager position, filled by getFragment, so getItem hands back the same
     * instance for a position once it has been built.
     */
    internal var mFragmentList = SparseArray<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_center
    }

    /**
     * The tab list that both adapters read. Its size is each adapter's count, and an index in it
     * is both a page position and a title position.
     */
    internal val mTabTitles = arrayListOf<TaskType>()

    internal val viewModel by viewModels<TaskCenterViewModel>()

    /**
     * Registers the observers and starts the first query, then attaches the pager and indicator
     * adapters, then sets up the banner.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        logger.info("initViews")
        initViewModel()
        initViewPager()
        initMagicIndicator()
        banner.setAdapter(bannerAdapter)
        banner.setDelegate(bannerItemClick)
        // The banner's viewPager is nullable, so the 10dp gap between banner pages is only set
        // when one exists.
        banner.viewPager?.pageMargin = dp2px(10)
    }


    private fun initViewPager() {
        view_pager.adapter = mPagerAdapter
        view_pager.currentItem = 0
    }

    private fun initViewModel() {
        // Only SUCCESS is handled here; loading and error display come from loadState below.
        viewModel.tabInfo.observe(viewLifecycleOwner, Observer {
            if (it.state == NetStateType.SUCCESS) {
                // The list is cleared and refilled in place because mTabTitles is a val shared by
                // both adapters.
                mTabTitles.clear()
                mTabTitles += it.requireT().typeList
                // The response's taskType picks which tab to show once the adapters are refreshed.
                refreshTabList(it.requireT().taskType)

                val ads = it.requireT().adList
                if (!ads.isNullOrEmpty()) {
                    banner.show()
                    banner.setData(ads, null)
                    // Autoplay is only turned on with two or more ads, so a single ad stays still.
                    banner.setAutoPlayAble(ads.size > 1)
                } else {
                    banner.hide()
                }
            }
        })

        viewModel.loadState.observe(viewLifecycleOwner, Observer {
            when (it.state) {
                NetStateType.SUCCESS -> {
                    state_pager_view.showSuccess()
                }
                NetStateType.LOADING -> {
                    state_pager_view.showLoading()
                }
                NetStateType.ERROR,
                NetStateType.NETWORK_ERROR -> {
                    // The retry button queries again with QueryType.INIT, while the first load at
                    // the end of this method uses queryInfo's default argument.
                    state_pager_view.showError(showBtn = true, btnClick = View.OnClickListener {
                        viewModel.queryInfo(QueryType.INIT)
                    })
                }
                else -> {
                }
            }

        })

        viewModel.queryInfo()
    }

    private val mPagerAdapter: FragmentPagerAdapter by lazy {
        // With this behavior only the page being shown reaches RESUMED; the other attached pages
        // are held at STARTED.
        object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                // A cached page wins; getFragment runs only for a position that has no page yet.
                return mFragmentList.get(position) ?: getFragment(position)
            }

            override fun getCount(): Int {
                return mTabTitles.size
            }

            // Creates the tab page on first use and caches it by position
            private fun getFragment(position: Int): Fragment {
                val menu = TaskTabFragment.newInstance(mTabTitles[position])
                mFragmentList.put(position, menu)
                return menu
            }

            override fun getPageTitle(position: Int): CharSequence {
                return mTabTitles[position].taskTypeName
            }
        }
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
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.paint.isFakeBoldText = true
                simplePagerTitleView.minScale = 0.8f
                simplePagerTitleView.text = mTabTitles[index].taskTypeName
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.setPadding(DensityHelper.dp2px(8), 0, DensityHelper.dp2px(8), 0)
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.black_666))
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.black_333))
                simplePagerTitleView.setOnClickListener {
                    // Tapping a title moves the pager, and the indicator then follows through the
                    // binding set up below.
                    view_pager.currentItem = index
                }
                // The initial colour and scale are set from the pager's current position so that
                // rebuilt titles match the selection before any scroll callback arrives. The 0.8
                // scale matches minScale.
                if (view_pager.currentItem == index) {
                    simplePagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.black_333))
                    simplePagerTitleView.scaleX = 1f
                    simplePagerTitleView.scaleY = 1f
                } else {
                    simplePagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.black_666))
                    simplePagerTitleView.scaleX = 0.8f
                    simplePagerTitleView.scaleY = 0.8f
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the fixed 12dp lineWidth rather than stretching the line to
                // the title's width.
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
        // Binds the indicator to the pager's page-change and scroll events so the strip and line
        // track swipes.
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }


    private fun refreshTabList(currentTab: String? = null) {

        // With no tabs, nothing is notified and no tab is switched.
        if (mTabTitles.isEmpty()) {
            return
        }
        mPagerAdapter.notifyDataSetChanged()
        // Keeps every tab page attached. For example, with 4 tabs the limit is 4, so swiping never
        // tears a page down.
        view_pager.offscreenPageLimit = mTabTitles.size
        mCommonNavigator.notifyDataSetChanged()
        if (!currentTab.isNullOrEmpty()) {
            // Only a non-empty code switches tabs; otherwise the pager stays where it was.
            switchToTab(currentTab)
        }
    }

    fun switchToTab(currentTabCode: String) {
        // Falls back to the first tab when no tab matches the code
        var index = 0
        // Finds the first tab whose taskType equals the code. For example, with tabs a, b and c
        // and the code b, index becomes 1; the count of 3 is at least 1, so page 1 is shown.
        for ((i, item) in mTabTitles.withIndex()) {
            if (currentTabCode == item.taskType) {
                index = i
                break
            }
        }
        if (mPagerAdapter.count >= index) {
            view_pager.currentItem = index
        }
    }

    private val bannerItemClick: BGABanner.Delegate<View, AdInfoBean> by lazy {
        object : BGABanner.Delegate<View, AdInfoBean> {
            override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: AdInfoBean?, position: Int) {
                // Clicks on a null model or a model with no touchType do nothing. Otherwise
                // touchType and touchValue are passed to AppHelper.openTouch.
                model?.let {
                    it.touchType?.let {
                        AppHelper.openTouch(it, model.touchValue)
                    }
                }
            }
        }
    }

    private val bannerAdapter: AdBannerAdapter by lazy {
        AdBannerAdapter()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        logger.info("onHiddenChanged=$hidden")

        super.onHiddenChanged(hidden)

        // getItem returns the cached page for the current position, or creates and caches it if
        // there is none. Only a TaskTabFragment is told the new hidden state.
        val currentItem = view_pager.currentItem
        val currentFragment = mPagerAdapter.getItem(currentItem)
        currentFragment?.let {
            if (currentFragment is TaskTabFragment) {
                currentFragment.onParentHiddenChanged(hidden)
            }
        }

    }
}
