/*
 * Hosts three user-list tabs (recommended, nearby and new) in a ViewPager2 with a MagicIndicator
 * title bar, and feeds a headline marquee. Headlines come from the app-wide headList and from
 * pushed messages received through MessageProcessor, which is registered in initViews and removed
 * in onDestroyView. Both paths go through pushHeadLine, which marks each bean pushed so a repeated
 * headList emission does not show it again. The activity-shared MainConnectViewModel can name a
 * default tab, which switchToTab maps to a page, and scrollToTop reaches the visible tab by the
 * "f" plus item id tag that FragmentStateAdapter uses.
 */
package com.veldalin.jiuliao.core.ui.main.eldhome

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.veldalin.jiuliao.common.base.BaseLazyFragment
import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.bean.beans.EldUserInfo
import com.veldalin.jiuliao.common.bean.beans.HomeHeadLineMessageBean
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ViewPager2Helper
import com.veldalin.jiuliao.common.widgets.indicator.ScaleTransitionPagerTitleView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.MainConnectViewModel
import kotlinx.android.synthetic.main.fragment_eld_home_container.view.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 首页：头条跑马灯，推荐、附近、新人三个用户列表
 */
class HomeEldFragment : BaseLazyFragment() {

    companion object {
        fun newInstance(): HomeEldFragment = HomeEldFragment()
    }

    /**
     * Activity-scoped, so home info loaded elsewhere in the activity reaches this fragment.
     */
    private val mMainConnectViewModel: MainConnectViewModel by activityViewModels()

    //推荐/附近的人/最近来访
    private val mTabTitles = arrayListOf(PagerTab("推荐", "Recommend_HY"), PagerTab("附近", "NearBy"), PagerTab("新人", "RecentUser"))

    /**
     * 打招呼成功后列表页回调：条目已变为去私聊
     */
    private val helloCallBack = object : EldHomeTabFragmentNew.CallBack {
        override fun callBack(item: EldUserInfo?) {
            logger.info("打招呼成功 ${item?.userId}")
        }
    }

    /**
     * 推送来的头条插入跑马灯
     */
    private val headLineReceiver = object : MessageProcessor.HomeHeadLineMessageReceiver {
        override fun processMessage(messageList: List<TplBean>) {
            // Each pushed template becomes a new bean and goes straight to the marquee.
            messageList.forEach { pushHeadLine(HomeHeadLineMessageBean(it)) }
        }
    }

    private val mPagerAdapter: FragmentStateAdapter by lazy {
        object : FragmentStateAdapter(this@HomeEldFragment) {
            override fun getItemCount(): Int = mTabTitles.size

            /**
             * Every tab page gets the same callback, which only logs the greeted user.
             */
            override fun createFragment(position: Int): Fragment =
                EldHomeTabFragmentNew.newInstance(mTabTitles[position], helloCallBack)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_eld_home_container

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rootView.view_pager.adapter = mPagerAdapter
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTabTitles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.text = mTabTitles[index].typeName
                titleView.textSize = 18f
                titleView.setPadding(DensityHelper.dp2px(8), 0, DensityHelper.dp2px(8), 0)
                titleView.normalColor = ContextCompat.getColor(context, R.color.black_999)
                titleView.selectedColor = ContextCompat.getColor(context, R.color.ba_text_color_01)
                // Tapping a title moves the pager, and ViewPager2Helper keeps the indicator
                // following swipes.
                titleView.setOnClickListener { requireView().view_pager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? = null
        }
        rootView.magic_indicator.navigator = navigator
        ViewPager2Helper.bind(rootView.magic_indicator, rootView.view_pager)
        rootView.iv_filter.onClickNew {
            NearbyFilterDialog().show(requireActivity(), "NearbyFilterDialog")
        }
        //服务器指定的默认标签
        mMainConnectViewModel.homeInfo.observe(this) { info ->
            info?.defaultTab?.let { switchToTab(it) }
        }
        //每次启动拉取的头条，还没放进跑马灯的才放
        HuanViewModelManager.huanQueViewModel.headList.observe(viewLifecycleOwner) { list ->
            list.filter { !it.pushed }.forEach { pushHeadLine(it) }
        }
        // Registered with this fragment so onDestroyView can remove it through
        // removeProcessors(this).
        MessageProcessor.registerTxtProcessor(this, headLineReceiver)
    }

    private fun pushHeadLine(bean: HomeHeadLineMessageBean) {
        // Without a view the bean is not marked, so a later headList emission can still show it; a
        // pushed message is dropped in that case.
        val headLineView = view?.headline_view ?: return
        bean.pushed = true
        headLineView.pushMessage(bean)
    }

    override fun onDestroyView() {
        // Removed before super so pushed headlines stop arriving once the view goes away.
        MessageProcessor.removeProcessors(this)
        super.onDestroyView()
    }

    /**
     * 切换到指定的标签，未知的标签回到第一个
     */
    fun switchToTab(currentTabCode: String) {
        // Callers may reach this before the view exists or after it is gone, when requireView
        // below would throw.
        if (!isAdded || view == null) {
            return
        }
        // An unknown code gives -1, which is raised to 0: "NearBy" selects page 1, and "Other"
        // selects page 0.
        val position = mTabTitles.indexOfFirst { it.typeCode == currentTabCode }.coerceAtLeast(0)
        // false switches pages without the scroll animation.
        requireView().view_pager.setCurrentItem(position, false)
    }

    /**
     * 当前标签回到顶部并刷新
     */
    fun scrollToTop() {
        // Only an EldHomeTabFragmentNew already created for the current page is refreshed;
        // otherwise nothing happens.
        val index = requireView().view_pager.currentItem
        (childFragmentManager.findFragmentByTag("f" + mPagerAdapter.getItemId(index)) as? EldHomeTabFragmentNew)
            ?.scrollToTopAndRefresh()
    }
}
