/*
 * Shows a paged feed in which each PagerTab fetched by SquareViewModel becomes one
 * PADynamicTabFragment page, with a scaled-title tab strip bound to the same ViewPager2.
 * mTabTitles is the single list read by both the pager adapter and the navigator adapter, so any
 * change to it is followed by notifying both of them. Scroll states shared through
 * ScrollStateViewModel slide the publish button off to the right while scrolling and bring it back
 * after a pause. Showing and hiding this fragment is forwarded to the current page and times how
 * long it was visible, for reporting.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import android.animation.ObjectAnimator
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
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.suger.dp2pxf
import com.veldalin.jiuliao.common.suger.reportClick
import com.veldalin.jiuliao.common.suger.reportScan
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.reduceDragSensitivity
import com.veldalin.jiuliao.common.utils.ViewPager2Helper
import com.veldalin.jiuliao.common.widgets.indicator.ScaleTransitionPagerTitleView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.ScrollStateViewModel
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.rd.utils.DensityUtils

import kotlinx.android.synthetic.main.fragment_dynamic_container_pa.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.jetbrains.anko.topPadding

/**
 *@描述 动态根容器Fragment
 */
class PADynamicSquareFragment : BaseFragment() {

    /**
     *tab数据源
     */
    val mTabTitles = arrayListOf<PagerTab>()

    /**
     * Scoped to the activity, so the tab list and the queryInfo result are shared with other
     * fragments of the same activity.
     */
    private val viewModel: SquareViewModel by activityViewModels()
    //滑动状态VM，与Activity共享
    private val mScrollStateViewModel: ScrollStateViewModel by activityViewModels()

    private lateinit var mCommonNavigator: CommonNavigator

    /**
     * True while the publish button sits shifted to the right, so repeated scrolling events start
     * the right slide only once.
     */
    private var haveToRight = false

    /**
     * Start of the current visible period; set in initViews and again each time the fragment is
     * shown.
     */
    private var startShowTime: Long = 0L

    override fun getLayoutId(): Int = R.layout.fragment_dynamic_container_pa


    override fun initViews(
            rootView: View, savedInstanceState: Bundle?
    ) {
        logger.info("initViews")

        // Pushes the content below the status bar by exactly its height.
        dynamic_container.topPadding = StatusBarUtil.getStatusBarHeight(requireContext())

        initViewModel()

        initViewPager()

        initMagicIndicator()
        //发帖
        publish_dynamic.onClickNew {
            reportClick("PubPost#Home")
            ARouter.getInstance().build("/core/activity/PublishStateActivity").navigation()
        }
        startShowTime = System.currentTimeMillis()
    }

    /**
     * Run after a scroll pause; clearing haveToRight lets the next scroll slide the button out
     * again.
     */
    private val leftRunnable = Runnable {
        mToLeftAnimator.start()
        haveToRight = false
    }

    private fun initViewPager() {
        view_pager.adapter = mPagerAdapter
        //降低viewpager的滑动灵敏度
        view_pager.reduceDragSensitivity(3)
    }

    private fun initViewModel() {

        // Only SUCCESS replaces the tabs; any other state leaves the current list and pages
        // untouched.
        viewModel.getTabList().observe(viewLifecycleOwner, Observer {
            if (it.state == NetStateType.SUCCESS) {
                mTabTitles.clear()
                mTabTitles.addAll(it.requireT())
                // After every successful load, the pager jumps to the tab whose typeCode is Recom,
                // or to the first tab if none matches.
                refreshTabList("Recom")
            }
        })

        //用于滑动时动效
        // The animators are pointed at the button of the current view.
        mToLeftAnimator.setTarget(publish_dynamic)
        mToRightAnimator.setTarget(publish_dynamic)
        mScrollStateViewModel.scrollState.observe(viewLifecycleOwner, Observer {
            // While the button is invisible, scroll states are ignored and no animation or delayed
            // return is queued.
            if (publish_dynamic.visibility == View.INVISIBLE) return@Observer
            // State 1 means scrolling. Any pending return is cancelled, so the button stays out
            // while scrolling goes on.
            if (it == 1) {
                publish_dynamic.removeCallbacks(leftRunnable)
                if (mToRightAnimator.isRunning.not() && haveToRight.not()) {
                    mToRightAnimator.start()
                    haveToRight = true
                }
            } else if (it == 0) {
                // State 0 means idle. Each idle event posts another delayed return, and the next
                // scroll state of 1 removes every pending one.
                publish_dynamic.postDelayed(leftRunnable, 1200L)
            }
        })

        viewModel.queryInfo()
    }

    override fun onDestroyView() {
        // Drops a pending return so it cannot start the animator after the view is gone.
        publish_dynamic.removeCallbacks(leftRunnable)
        super.onDestroyView()
    }

    /**
     * Built on first use, which is the setTarget call in initViewModel. It slides from 90 dp back
     * to 0 in 300 ms and runs once.
     */
    private val mToLeftAnimator: ObjectAnimator by lazy {
        val animator = ObjectAnimator.ofFloat(
                publish_dynamic, "TranslationX", DensityUtils.dpToPx(90).toFloat(), 0f
        )
        animator.duration = 300
        animator.repeatCount = 0
        animator
    }

    /**
     * The reverse of mToLeftAnimator: from 0 out to 90 dp in 300 ms.
     */
    private val mToRightAnimator: ObjectAnimator by lazy {
        val animator = ObjectAnimator.ofFloat(
                publish_dynamic, "TranslationX", 0f, DensityUtils.dpToPx(90).toFloat()
        )
        animator.duration = 300
        animator.repeatCount = 0
        animator
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(context)

        mCommonNavigator.setScrollPivotX(0.65f)
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mTabTitles.size
            }

            // Titles are rebuilt on each navigator refresh. The initial colour and scale copy the
            // pager's current item, 1.0 if selected and 0.8 otherwise, matching minScale, so a
            // refreshed strip is right before any scroll callback restyles it.
            override fun getTitleView(
                    context: Context, index: Int
            ): IPagerTitleView {
                logger.info("getTitleView：$index")
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.paint.isFakeBoldText = true
                simplePagerTitleView.minScale = 0.8f
                simplePagerTitleView.text = mTabTitles[index].typeName
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.setPadding(DensityHelper.dp2px(8), 0, DensityHelper.dp2px(8), 0)
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.black_999)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.ba_text_color_01)
                simplePagerTitleView.setOnClickListener {
                    // A click only moves the pager; the indicator follows through its binding to
                    // view_pager.
                    view_pager.setCurrentItem(index)
                }
                //当前选中项使用选中样式
                if (view_pager.currentItem == index) {
                    simplePagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.ba_text_color_01))
                    simplePagerTitleView.scaleX = 1.0f
                    simplePagerTitleView.scaleY = 1.0f
                } else {
                    simplePagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.black_999))
                    simplePagerTitleView.scaleX = 0.8f
                    simplePagerTitleView.scaleY = 0.8f
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the line at the fixed lineWidth of 6 dp rather than at
                    // the title's width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = dp2pxf(3)
                    lineWidth = dp2pxf(6)
                    roundRadius = dp2pxf(2)
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    // Unlike the other sizes here, yOffset is given in raw pixels, not converted
                    // from dp.
                    yOffset = 12f
                    setColors(ContextCompat.getColor(context, R.color.app_main))
                }
            }
        }
        magic_indicator.navigator = mCommonNavigator
        ViewPager2Helper.bind(magic_indicator, view_pager)
    }


    private val mPagerAdapter by lazy {
        object : FragmentStateAdapter(this@PADynamicSquareFragment) {
            override fun getItemCount(): Int = mTabTitles.size

            //以tab的hashCode作为id
            override fun getItemId(position: Int): Long = mTabTitles[position].hashCode().toLong()

            /**
             * Must agree with getItemId. After a list change, pages whose tab ids are no longer
             * present are dropped rather than reused.
             */
            override fun containsItem(itemId: Long): Boolean = mTabTitles.any { it.hashCode().toLong() == itemId }

            /**
             * Each page receives its PagerTab at creation; a later change to that tab object is
             * not passed to an existing page.
             */
            override fun createFragment(position: Int): Fragment = PADynamicTabFragment.newInstance(mTabTitles[position])
        }
    }

    /**
     *刷新列表
     */
    private fun refreshTabList(currentTab: String? = null) {
        // Both adapters read mTabTitles, so both must be told of a change or the strip and the
        // pages fall out of step.
        mPagerAdapter.notifyDataSetChanged()
        mCommonNavigator.notifyDataSetChanged()
        // With no tabs there is nothing to show, so no tab is selected.
        if (mTabTitles.isNotEmpty()) {
            if (!currentTab.isNullOrEmpty()) {
                switchToTab(currentTab)
            }
        }
    }

    /**
     *切换到某个tab
     */
    private fun switchToTab(currentTabCode: String?) {
        // Falls back to index 0 when no tab matches. For tabs [A, Recom, B] and the code Recom,
        // the first match gives index 1.
        var index = 0
        for ((idx, pt) in mTabTitles.withIndex()) {
            if (currentTabCode == pt.typeCode) {
                index = idx
                break
            }
        }
        if (mPagerAdapter.itemCount >= index) {
            // Passing false jumps straight to the page without animating through the pages in
            // between.
            view_pager.setCurrentItem(index, false)
        }
    }

    companion object {
        fun newInstance() = PADynamicSquareFragment()
    }

    /**
     *滑到顶部并刷新
     */
    fun scrollToTop() {
        // Does nothing if the current page has not been created yet or is not a
        // PADynamicTabFragment.
        val currentFragment = getFragment(view_pager.currentItem)
        if (currentFragment is PADynamicTabFragment) {
            currentFragment.scrollToTopAndRefresh()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        logger.info("onHiddenChanged=$hidden")
        super.onHiddenChanged(hidden)
        // The current page is told of the parent's visibility, since it is not hidden itself when
        // its parent is.
        val currentFragment = getFragment(view_pager.currentItem)
        if (currentFragment is PADynamicTabFragment) {
            currentFragment.onParentHiddenChanged(hidden)
        }
        if (hidden.not()) {
            startShowTime = System.currentTimeMillis()
        } else {
            val stopShowTime = System.currentTimeMillis()
            //停留时长大于十秒上报
            if (stopShowTime - startShowTime > 10 * 1000) {
                reportScan("Post", startShowTime, stopShowTime)
            }
        }
    }

    fun getFragment(position: Int): Fragment? {
        // Returns null for an index outside the tabs, including any index when the list is empty.
        if (position !in mTabTitles.indices) return null
        // FragmentStateAdapter tags each page "f" followed by its item id, so this finds the page
        // built for that tab's hashCode id.
        return childFragmentManager.findFragmentByTag("f${mPagerAdapter.getItemId(
                position
        )}")
    }

}
