/*
 * Shows the square's post tabs in a ViewPager2 whose title bar is a MagicIndicator
 * CommonNavigator, plus a publish button. Tabs arrive from SquareViewModel, and the observer
 * replaces mTabTitles and notifies both the pager adapter and the navigator, since both read that
 * list for their counts. The publish button slides out while a tab list is dragged, driven by the
 * activity-scoped ScrollStateViewModel that DynamicTabFragment writes. scrollToTop finds the
 * visible page by the tag FragmentStateAdapter gives its fragments, "f" plus the item id, and asks
 * that page to scroll up and refresh.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.reportClick
import com.veldalin.jiuliao.common.utils.ViewPager2Helper
import com.veldalin.jiuliao.common.widgets.indicator.ScaleTransitionPagerTitleView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.ScrollStateViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 *@描述 动态广场：tab（推荐、最新…）各是一页 DynamicTabFragment，右下角发帖
 */
class DynamicSquareFragment : BaseFragment() {

    companion object {
        fun newInstance() = DynamicSquareFragment()
    }

    /**
     * One list read by both the pager adapter and the navigator; it stays empty until the tab
     * observer fills it.
     */
    private val mTabTitles = arrayListOf<PagerTab>()

    private val viewModel: SquareViewModel by createViewModelLazy(SquareViewModel::class, ActivityStoreProvider(this), ActivityFactoryProvider(this))

    //滑动时发帖按钮滑出，停下后滑回
    private val mScrollStateViewModel: ScrollStateViewModel by createViewModelLazy(ScrollStateViewModel::class, ScrollStateViewModelStoreProvider(this), ScrollStateViewModelFactoryProvider(this))

    private lateinit var mViewPager: ViewPager2
    private lateinit var mNavigator: CommonNavigator

    /**
     * Item counts and pages come straight from mTabTitles, so every change to the list must be
     * followed by notifyDataSetChanged.
     */
    private val mPagerAdapter by lazy {
        object : FragmentStateAdapter(this@DynamicSquareFragment) {
            override fun getItemCount(): Int = mTabTitles.size
            /**
             * Pages get only a tab, with no user or group id, so each loads the square list for
             * its tab type.
             */
            override fun createFragment(position: Int): Fragment = DynamicTabFragment.newInstance(mTabTitles[position])
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_dynamic_container

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mViewPager = rootView.findViewById(R.id.view_pager)
        mViewPager.adapter = mPagerAdapter
        mNavigator = CommonNavigator(requireContext())
        mNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTabTitles.size

            override fun getTitleView(context: android.content.Context, index: Int): IPagerTitleView =
                ScaleTransitionPagerTitleView(context).apply {
                    text = mTabTitles[index].typeName
                    // Tapping a title moves the pager, and the binding below keeps the indicator
                    // following swipes.
                    setOnClickListener { mViewPager.currentItem = index }
                }

            override fun getIndicator(context: android.content.Context): IPagerIndicator? = null
        }
        val indicator = rootView.findViewById<MagicIndicator>(R.id.magic_indicator)
        indicator.navigator = mNavigator
        ViewPager2Helper.bind(indicator, mViewPager)

        val publish = rootView.findViewById<View>(R.id.publish_dynamic)
        publish.onClickNew {
            reportClick("PubPost#Home")
            ARouter.getInstance().build("/core/activity/PublishStateActivity").navigation()
        }
        mScrollStateViewModel.scrollState.observe(viewLifecycleOwner, Observer {
            // State 1 (dragging) pushes the button right by its own width at once; any other state
            // brings it back after a 1200 ms delay.
            publish.animate().translationX(if (it == 1) publish.width.toFloat() else 0f).setStartDelay(if (it == 1) 0L else 1200L)
        })
        viewModel.getTabList().observe(viewLifecycleOwner, Observer {
            if (it.isSuccess()) {
                // Clearing first makes a repeated tab emission replace the tabs instead of
                // duplicating them.
                mTabTitles.clear()
                mTabTitles.addAll(it.requireT())
                mPagerAdapter.notifyDataSetChanged()
                mNavigator.notifyDataSetChanged()
            }
        })
        // Called after the observer is attached; the tabs arrive through getTabList.
        viewModel.queryInfo()
    }

    /**
     *滑到顶部并刷新
     */
    fun scrollToTop() {
        (childFragmentManager.findFragmentByTag("f${mPagerAdapter.getItemId(mViewPager.currentItem)}") as? DynamicTabFragment)?.scrollToTopAndRefresh()
    }
}
