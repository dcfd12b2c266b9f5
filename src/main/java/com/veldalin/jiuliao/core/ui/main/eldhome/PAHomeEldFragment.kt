/*
 * Builds the home screen: a collapsing header with feature shortcuts and popups, above a
 * ViewPager2 of tab pages with a MagicIndicator title strip. Two activity-scoped view models feed
 * it through LiveData observers. The tab list and the home info can arrive in either order;
 * whichever comes first renders the tabs once, guarded by hasRenderTab, and later home info only
 * switches the selected tab. mTabTitles is the one list that the pager adapter, the title
 * navigator and switchToTab all read, so it is changed in place and both adapters are notified
 * afterwards. lazyLoadData shows the loading view and starts the query; showSuccess later swaps it
 * for the indicator and pager.
 */
package com.veldalin.jiuliao.core.ui.main.eldhome

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.base.BaseLazyFragment
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.bean.beans.HomeFeatureBean
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.bean.beans.UserAuthEventBean
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.interfaces.routerservice.AppCommonService
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.*
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ViewPager2Helper
import com.veldalin.jiuliao.common.widgets.AnimationConstraintLayout
import com.veldalin.jiuliao.common.widgets.indicator.ScaleTransitionPagerTitleView
import com.veldalin.jiuliao.common.widgets.recycler.decoration.HorizontalItemDecoration2
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.MainConnectViewModel
import com.veldalin.jiuliao.common.utils.StatusBarUtil

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.jetbrains.anko.topPadding

import kotlin.math.abs

/**
 * 首页
 */
class PAHomeEldFragment : BaseLazyFragment() {

    override fun getLayoutId() = R.layout.fragment_eld_home_container_pa

    companion object {
        fun newInstance(): PAHomeEldFragment {
            return PAHomeEldFragment()
        }
    }

    /**
     * Assigned only in initMagicIndicator, which initViews runs; refreshTabList calls
     * notifyDataSetChanged on it, so any tab render before that point would throw.
     */
    private lateinit var mCommonNavigator: CommonNavigator

    /**
     * Both view models are scoped to the host activity, so other screens in the same activity
     * share this state.
     */
    internal val viewModel: PAHomeEldViewModel by activityViewModels()
    internal val mMainConnectViewModel: MainConnectViewModel by activityViewModels()

    /**
     * Built lazily on first use; rows are bound from HomeFeatureBean title, subtitle, their colors
     * and an image URL.
     */
    internal val categoryAdapter: BaseQuickAdapter<HomeFeatureBean, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<HomeFeatureBean, BaseViewHolder>(R.layout.item_home_feature) {
            override fun convert(helper: BaseViewHolder, item: HomeFeatureBean) {
                helper.setText(R.id.tv_title, item.title)
                        .setText(R.id.tv_sub_title, item.subTitle)
                        .setTextColor(R.id.tv_title, GlobalUtils.formatColor(item.titleColor))
                        .setTextColor(R.id.tv_sub_title, GlobalUtils.formatColor(item.subTitleColor))
                helper.getView<SimpleDraweeView>(R.id.sdv_pic).loadImageNoResize(item.dynamicUrl)
                helper.getView<TextView>(R.id.tv_title).setBoldPercent()
            }
        }
    }


    /**
     * Mutated only through renderTabUi (clear then addAll), so the adapters always see the same
     * list instance.
     */
    internal val mTabTitles = arrayListOf<PagerTab>()

    /**
     * Page identity comes from the tab object rather than the position. After
     * notifyDataSetChanged, fragments of tabs that still exist are kept and removed tabs are
     * dropped.
     */
    private val mPagerAdapter: FragmentStateAdapter by lazy {
        object : FragmentStateAdapter(this@PAHomeEldFragment) {
            override fun getItemId(position: Int): Long {
                return mTabTitles[position].hashCode().toLong()
            }

            /**
             * Must agree with getItemId: ViewPager2 calls it to decide whether a saved fragment id
             * still maps to a live tab.
             */
            override fun containsItem(itemId: Long): Boolean {
                return mTabTitles.any { it.hashCode().toLong() == itemId }
            }

            override fun getItemCount(): Int = mTabTitles.size

            private fun getFragment(position: Int): Fragment {
                // Only the exact code "Recommend" gets RecommendTabFragment; every other code,
                // including unknown ones, gets PAEldHomeTabFragment.
                return if (mTabTitles[position].typeCode != "Recommend") {
                    PAEldHomeTabFragment.newInstance(mTabTitles[position])
                } else {
                    RecommendTabFragment.newInstance(mTabTitles[position])
                }
            }

            override fun createFragment(position: Int): Fragment {
                return getFragment(position)
            }
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Changes videoMatch on the current homeInfo object in place without posting a new value,
        // so homeInfo observers are not called again; if homeInfo has no value yet, the event is
        // dropped.
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.UserAuthChangeProcessor {
            override fun process(data: UserAuthEventBean) {
                mMainConnectViewModel.homeInfo.value?.apply {
                    videoMatch = data.videoMatch
                }
            }
        })
        this.logger.info("initViews")

        requireView().findViewById<TextView>(R.id.tv_app_name).setBoldPercent()

        // The toolbar gets the status bar height, and the header content gets the same top padding
        // so it starts below the status bar.
        requireView().findViewById<Toolbar>(R.id.toolbar).layoutParams?.apply {
            height = StatusBarUtil.getStatusBarHeight(requireContext())
        }
        requireView().findViewById<LinearLayout>(R.id.ct_head_content).topPadding = StatusBarUtil.getStatusBarHeight(requireContext())

        // Observers are attached before the pager and navigator exist; they only touch them once
        // LiveData delivers a value.
        initViewModel()
        initViewPager()
        initMagicIndicator()

        requireView().findViewById<RecyclerView>(R.id.rv_categories).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_categories).addItemDecoration(HorizontalItemDecoration2(dp2px(15), dp2px(10)))
        requireView().findViewById<RecyclerView>(R.id.rv_categories).adapter = categoryAdapter
        // Taps on a feature open its touch target, and tapping the "FamilyTab" type also reports
        // an analytics event through the routed AppCommonService, which is skipped if the route
        // does not resolve to that service.
        categoryAdapter.onAdapterClickNew { adapter, view, position ->
            val data = categoryAdapter.getItemOrNull(position)
            if (data != null) {
                AppHelper.openTouch(data.touchType, data.touchValue)
                if (data.touchType == "FamilyTab") {
                    (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)?.umengEvent("family_home_enter")
                }
            }
        }

        requireView().findViewById<TextView>(R.id.iv_top_one).onClickNew {
            val d = NearbyFilterDialog()
            d.show(requireActivity(), "NearbyFilterDialog")
        }
        requireView().findViewById<LottieAnimationView>(R.id.lav_video_match).onClickNew {
            ARouter.getInstance().build("/core/activity/VideoMatchActivity")
                    .navigation(activity)
        }
        requireView().findViewById<ImageView>(R.id.iv_close_strike_up).onClickNew { requireView().findViewById<LinearLayout>(R.id.ll_strike_up).hide() }
        // Reads the user from the last strikeUpStatus value; the panel holding this button is
        // shown only by the strikeUpStatus observer, which runs when a value arrives.
        requireView().findViewById<TextView>(R.id.tv_chat).onClickNew {
            requireView().findViewById<LinearLayout>(R.id.ll_strike_up).hide()
            val bundle = Bundle()
            bundle.putLong("TargetUserId", viewModel.strikeUpStatus.value?.userId!!)
            bundle.putString("NICKNAME", viewModel.strikeUpStatus.value?.nickname)
            bundle.putString("HeaderPic", viewModel.strikeUpStatus.value?.headPic)
            ARouter.getInstance().build("/message/activity/PrivateConversationActivity").with(bundle).navigation(requireContext())
        }
        requireView().findViewById<LinearLayout>(R.id.ll_strike_up).onClickNew {
        }
        // The header fades out once more than 90% of the scroll range is used. For example, with
        // range 200 and offset -190 the ratio is 0.95, so alpha is 0; at offset -170 it is 0.85,
        // so alpha is 1. With a range of 0 the ratio is NaN, the test fails and alpha stays 1.
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { appBarLayout, verticalOffset -> //verticalOffset是从0开始的，一直到 -appBarLayout.getTotalScrollRange()
            if (abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange > 0.9f) {
                requireView().findViewById<CollapsingToolbarLayout>(R.id.ct_layout).alpha = 0f
            } else {
                requireView().findViewById<CollapsingToolbarLayout>(R.id.ct_layout).alpha = 1f
            }

        }
    }

    private fun initViewPager() {
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = mPagerAdapter
        requireView().findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // getOrNull guards positions that fall outside the list while the tabs are being
            // replaced.
            override fun onPageSelected(position: Int) {
                mTabTitles.getOrNull(position)?.also {
                    // The filter button is hidden on the Recommend page and shown on every other
                    // page.
                    if (it.typeCode == "Recommend") {
                        requireView().findViewById<TextView>(R.id.iv_top_one).hide()
                    } else {
                        requireView().findViewById<TextView>(R.id.iv_top_one).show()
                    }


                    // Only the NearBy and RecentUser tabs report a selection event; other tabs
                    // send nothing.
                    if (it.typeCode == "NearBy") {
                        (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)?.umengEvent("home_tab_nearby_click")
                    } else if (it.typeCode == "RecentUser") {
                        (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)?.umengEvent("home_tab_new_click")
                    }
                }
            }
        })

        requireView().findViewById<ViewPager2>(R.id.view_pager).reduceDragSensitivity(2)
    }

    private fun initViewModel() {
        // Renders from viewModel.tabTitles, not from the emitted value. It passes no default tab,
        // so a later homeInfo can still choose the selected tab through switchToTab.
        viewModel.tabList.observe(this, Observer { d ->
            if (d.state == NetStateType.SUCCESS) {
                logger.info("收到本地数据 hasRenderTab 1 $hasRenderTab")
                showSuccess()
                if (!hasRenderTab) {
                    renderTabUi(viewModel.tabTitles, null)
                }
            }
        })

        mMainConnectViewModel.homeInfo.observe(this, Observer { homeInfoBean ->
            if (homeInfoBean != null) {
                logger.info("收到homeInfo数据 hasRenderTab 2 $hasRenderTab")
                // An empty features list hides the whole shortcut row instead of showing an empty
                // strip.
                if (homeInfoBean.featuresList.isNotEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.rv_categories).show()
                    categoryAdapter.setNewInstance(homeInfoBean.featuresList)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rv_categories).hide()
                }
                // Deferred until the fragment is resumed, so the tab render or switch runs against
                // a visible pager. The other view updates in this observer run at once.
                lifecycleScope.launchWhenResumed {
                    val tempCode = homeInfoBean.defaultTab
                    showSuccess()
                    // If homeInfo arrives first it renders the tabs with its defaultTab; otherwise
                    // the tabs already exist and only a non-empty defaultTab moves the selection.
                    if (!hasRenderTab) {
                        renderTabUi(viewModel.tabTitles, tempCode)
                    } else {
                        if (!tempCode.isNullOrEmpty()) {
                            switchToTab(tempCode)
                        }
                    }
                }
                if (homeInfoBean.showVideoMatch) {
                    requireView().findViewById<LottieAnimationView>(R.id.lav_video_match).show()
                } else {
                    requireView().findViewById<LottieAnimationView>(R.id.lav_video_match).hide()
                }
            }
        })

        // A null guide hides the banner. Otherwise the banner shows the content with the highlight
        // part colored.
        mMainConnectViewModel.certGuide.observe(this, Observer { guide ->
            if (guide != null) {
                requireView().findViewById<LinearLayout>(R.id.ll_female_guide).show()
                requireView().findViewById<SimpleDraweeView>(R.id.iv_female_guide).loadImageNoResize(guide.iconUrl.toString())
                requireView().findViewById<TextView>(R.id.tv_female_guide).text = guide.content
                val spanBuilder = SpannableString(guide.content)
                val sp = ForegroundColorSpan(GlobalUtils.getColor(R.color.color_coin))
                // index is null when content is null and -1 when the highlight is not found; in
                // both cases the span is skipped. For example, content "Get 10 coins" with
                // highlight "10 coins" colors the characters from 4 to 12.
                val index = guide.content?.indexOf(guide.highlightContent.toString())
                if (index != null && index >= 0) {
                    spanBuilder.setSpan(sp, index, index + guide.highlightContent!!.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                requireView().findViewById<TextView>(R.id.tv_female_guide).text = spanBuilder
                requireView().findViewById<ImageView>(R.id.iv_close_female_guide).onClickNew { requireView().findViewById<LinearLayout>(R.id.ll_female_guide).hide() }
                requireView().findViewById<TextView>(R.id.tv_female_guide_receive).onClickNew {
                    AppHelper.openTouch(guide.touchType, guide.touchValue)
                    requireView().findViewById<LinearLayout>(R.id.ll_female_guide).hide()
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_female_guide).hide()
            }
        })

        // Every emission shows the strike-up panel again, even when the user closed it earlier;
        // name and avatar are filled in only when present.
        viewModel.strikeUpStatus.observe(this, Observer {
            requireView().findViewById<LinearLayout>(R.id.ll_strike_up).show()
            requireView().findViewById<TextView>(R.id.tv_strike_up_name).text = it?.nickname
            it?.headPic?.let { headPic -> requireView().findViewById<SimpleDraweeView>(R.id.iv_header).loadImage(headPic) }
        })
        mMainConnectViewModel.hasList.observe(this, Observer {
            val isFirstLogin: Boolean = SPUtils.getBoolean("IsFirst", true)
            // The chat guide appears only on the first run (the "IsFirst" preference is true) for
            // a female session; in every other case it is hidden and nothing else is wired up.
            if (!isFirstLogin || SessionUtils.getSex() != "Female") {
                requireView().findViewById<AnimationConstraintLayout>(R.id.ani_con_guide_chat).hide()
                return@Observer
            }
            //接收MainConnectViewModel传过来的touch事件
            mMainConnectViewModel.dispatchTouchEvent.observe(this@PAHomeEldFragment, Observer {
                // Any touch forwarded through dispatchTouchEvent closes the guide if it is still
                // visible.
                if (requireView().findViewById<AnimationConstraintLayout>(R.id.ani_con_guide_chat).isShown) {
                    requireView().findViewById<AnimationConstraintLayout>(R.id.ani_con_guide_chat).hide()
                }
            })
            //监听滑动事件，控制引导显示的隐藏
            requireView().findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (requireView().findViewById<AnimationConstraintLayout>(R.id.ani_con_guide_chat).isShown) {
                    // Any scroll of the app bar away from its fully expanded position (offset 0)
                    // closes the guide.
                    if (verticalOffset != 0) {
                        requireView().findViewById<AnimationConstraintLayout>(R.id.ani_con_guide_chat).hide()
                    }
                }
            }
            requireView().findViewById<AnimationConstraintLayout>(R.id.ani_con_guide_chat).show()
            // Stored right after showing the guide, so later hasList emissions take the hide
            // branch above.
            SPUtils.commitBoolean("IsFirst", false)
        })
    }

    /**
     * Set once the first renderTabUi runs, even if the tab list was empty; later home info then
     * only switches tabs.
     */
    var hasRenderTab = false
    /**
     * Replaces the tab contents in place, then notifies the adapters and applies defaultTab, in
     * that order, so switchToTab sees the new list.
     */
    internal fun renderTabUi(tabTitles: ArrayList<PagerTab>, defaultTab: String?) {
        mTabTitles.clear()
        mTabTitles.addAll(tabTitles)
        refreshTabList(defaultTab)
        hasRenderTab = true

    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(context)
        // Fraction of the navigator width that the library uses as the scroll pivot when it brings
        // the selected title into view.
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
                simplePagerTitleView.text = mTabTitles[index].typeName
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.setPadding(DensityHelper.dp2px(8), 0, DensityHelper.dp2px(8), 0)
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.black_999)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.ba_text_color_01)
                // Tapping a title selects its page directly.
                simplePagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = index
                }
                // Title views are created after notifyDataSetChanged, so each one starts in the
                // state that matches the current page: the selected one at full scale and the
                // selected color, the others at 0.8, which equals minScale.
                if (requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem == index) {
                    simplePagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.ba_text_color_01))
                    simplePagerTitleView.scaleX = 1f
                    simplePagerTitleView.scaleY = 1f
                } else {
                    simplePagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.black_999))
                    simplePagerTitleView.scaleX = 0.8f
                    simplePagerTitleView.scaleY = 0.8f
                }

                return simplePagerTitleView
            }

            // A fixed-size rounded line, 6dp wide and 4dp high, in the app's main color; its two
            // ends move with different interpolators while paging.
            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineHeight = dp2pxf(4)
                linePagerIndicator.lineWidth = dp2pxf(6)
                linePagerIndicator.roundRadius = dp2pxf(2)
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.yOffset = 12f
                linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.app_main))
                return linePagerIndicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = mCommonNavigator

        // Called after the navigator is attached to the indicator.
        ViewPager2Helper.bind(requireView().findViewById<MagicIndicator>(R.id.magic_indicator), requireView().findViewById(R.id.view_pager))

    }

    /**
     * @param currentTab 当前选中的分组类型
     */
    private fun refreshTabList(currentTab: String? = null) {
        // With no tabs, nothing is notified and the requested tab is ignored.
        val isEmptyTabs = mTabTitles.isEmpty()
        if (!isEmptyTabs) {
            mPagerAdapter.notifyDataSetChanged()
            mCommonNavigator.notifyDataSetChanged()
            if (!currentTab.isNullOrEmpty()) {//默认透传的tab
                switchToTab(currentTab)
            }
        }
    }

    /**
     * 切换到指定的 标签
     *
     * @param currentTabCode 标签
     *
     */
    fun switchToTab(currentTabCode: String) {
        // Public entry point, so it returns quietly when the fragment is detached or the tabs are
        // not loaded yet.
        if (!isAdded) {
            return
        }
        if (mTabTitles.isEmpty()) {
            return
        }
        // An unknown code falls back to the first page. For example, with tabs [Recommend,
        // NearBy], "NearBy" gives 1 and "Other" gives 0.
        var position = mTabTitles.indexOfFirst { it.typeCode == currentTabCode }
        if (position < 0) {
            position = 0
        }
        if (mPagerAdapter.itemCount >= position) {
            // Switches without animation, so the change is not played as a slide.
            requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(position, false)
        }
    }

    fun scrollToTop() {
        // The current page's fragment may not exist yet; in that case getFragment returns null and
        // nothing happens.
        val index = requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem
        if (mTabTitles.isEmpty()) {
            return
        }
        // Only the two known page types react; any other fragment is ignored.
        getFragment(index)?.let { f ->
            when (f) {
                is RecommendTabFragment -> {
                    f.scrollToTopAndRefresh()
                }
                is PAEldHomeTabFragment -> {
                    f.scrollToTopAndRefresh()
                }
            }
        }

    }

    internal fun showSuccess() {
        requireView().findViewById<FrameLayout>(R.id.loading_view).hide()
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).show()
        requireView().findViewById<ViewPager2>(R.id.view_pager).show()

    }

    override fun lazyLoadData() {
        logger.info("hasRenderTab 3 $hasRenderTab")

        // The loading view stays until showSuccess runs from the tabList or homeInfo observer.
        requireView().findViewById<FrameLayout>(R.id.loading_view).show()
        viewModel.queryInfo()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        this.logger.info("onHiddenChanged=$hidden")
        super.onHiddenChanged(hidden)
        val currentItem = requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem
        // Returns before the lookup when there are no pages.
        if (mPagerAdapter?.itemCount ?: 0 <= 0) {
            return
        }
        // Passes the visibility change on to the current page only, and only when it extends
        // BaseFragment.
        var fragment = getFragment(currentItem)
        if (fragment != null && fragment is BaseFragment) {
            fragment.onParentHiddenChanged(hidden)
        }

    }

    /**
     * 通过ViewPager2获取当前Fragment
     */
    fun getFragment(position: Int): Fragment? {
        // FragmentStateAdapter tags each page fragment in childFragmentManager as "f" plus its
        // item id, so this finds the page created for the tab at that position, or returns null if
        // it has not been created.
        return childFragmentManager.findFragmentByTag("f" + mPagerAdapter.getItemId(position))
    }
}
