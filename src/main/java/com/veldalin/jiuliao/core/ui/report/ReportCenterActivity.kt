/*
 * Shows a report screen with a header, an ad banner and a tab strip bound to a ViewPager whose
 * pages are report tab fragments. initViews gives the indicator and the pager their adapters while
 * mTabTitles is still empty, registers the view model observers, then asks the view model for the
 * home data. When tabList succeeds, mTabTitles is replaced and both adapters are notified, and
 * both take their counts from that list. adList drives the banner's visibility and playback, and
 * reportUserTag toggles the dot on a tab title.
 */
package com.veldalin.jiuliao.core.ui.report

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.adapter.AdBannerAdapter
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.AdInfoBean
import com.veldalin.jiuliao.common.bean.beans.ReportTab
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.isVisible
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.common.widgets.indicator.PagerTitleDotView
import com.veldalin.jiuliao.core.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ReportCenterActivity : BaseActivity() {

    private val mReportViewModel: ReportViewModel by viewModels()

    private val bannerAdapter: AdBannerAdapter by lazy {
        AdBannerAdapter()
    }

    /**
     * Does nothing when the model or its touchType is null; otherwise passes touchType and
     * touchValue to AppHelper.openTouch.
     */
    private val bannerItemClick: BGABanner.Delegate<View, AdInfoBean> by lazy {
        BGABanner.Delegate<View, AdInfoBean> { banner, itemView, model, position ->
            model?.touchType?.let { touchType ->
                AppHelper.openTouch(touchType, model.touchValue)
            }
        }
    }

    private val mCommonNavigator by lazy {
        CommonNavigator(this)
    }

    /**
     * Shared by both adapters for their counts and titles, and each entry is the argument handed
     * to its page fragment; it is cleared and refilled on each successful tabList update.
     */
    internal val mTabTitles = arrayListOf<ReportTab>()

    /**
     * Holds fragments by pager position, filled by the pager adapter's getFragment, so each
     * position is built through the router once and reused on later getItem calls.
     */
    internal var mFragmentList = SparseArray<Fragment>()

    override fun setHeader() {
        findViewById<HeaderPageView>(R.id.header_page_view).imageViewBack.onClickNew {
            onBackPressed()
        }
        findViewById<HeaderPageView>(R.id.header_page_view).textTitle.text = getString(R.string.report_center_title)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_repotr_center
    }

    /**
     * The adapters are attached first so that later notifyDataSetChanged calls in refreshTabList
     * have something to refresh, and the query comes last, after the observers are registered.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        initMagicIndicator()
        initViewPager()

        initViewModel()

        mReportViewModel.queryReportHome()

    }

    private fun initMagicIndicator() {
        mCommonNavigator.scrollPivotX = 0.65f
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = PagerTitleDotView(context)
                val sptv = view.sptv
                view.setMinScale(0.727f)
                sptv.paint.isFakeBoldText = true
                sptv.text = mTabTitles[index].typeName
                sptv.textSize = 18f
                sptv.setPadding(DensityHelper.dp2px(14), 0, DensityHelper.dp2px(14), 0)
                sptv.setNormalColor(ContextCompat.getColor(context, R.color.black_666))
                sptv.setSelectedColor(ContextCompat.getColor(context, R.color.black_333))
                // A tap selects that page in the pager and hides this title's dot.
                view.setOnClickListener {
                    findViewById<ViewPager>(R.id.view_pager).currentItem = index
                    view.dot.hide()
                }

                // Sets the title's starting look from the pager's current item when the view is
                // built: the selected title is black_333 at full scale, every other title is
                // black_666 at 0.8 scale. Later selection changes reach the titles through
                // ViewPagerHelper.bind.
                if (findViewById<ViewPager>(R.id.view_pager).currentItem == index) {
                    sptv.setTextColor(ContextCompat.getColor(context, R.color.black_333))
                    view.scaleX = 1f
                    view.scaleY = 1f
                } else {
                    sptv.setTextColor(ContextCompat.getColor(context, R.color.black_666))
                    view.scaleX = 0.8f
                    view.scaleY = 0.8f
                }

                // The first tab's dot is hidden whenever its title is built.
                if (index == 0){
                    view.dot.hide()
                }

                return view
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY makes the line use the fixed 12dp lineWidth instead of following
                // the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityHelper.dp2pxf(3)
                indicator.lineWidth = DensityHelper.dp2pxf(12)
                indicator.roundRadius = DensityHelper.dp2pxf(2)
                // Different interpolators for the line's start and end let its two edges move at
                // different speeds, so the line stretches and then shrinks during a swipe.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = DensityHelper.dp2pxf(4)
                indicator.setColors(ContextCompat.getColor(context, R.color.app_main))
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = mCommonNavigator

        // Forwards the pager's scroll and selection events to the indicator, which keeps the
        // highlighted title in step with the visible page.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPager>(R.id.view_pager))
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach RESUMED; other
     * created pages stop at STARTED.
     */
    private val mPagerAdapter: FragmentPagerAdapter by lazy {
        object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                // Returns the cached fragment for this position, or builds and caches a new one.
                return mFragmentList.get(position) ?: getFragment(position)
            }

            override fun getCount(): Int {
                return mTabTitles.size
            }

            private fun getFragment(position: Int): Fragment {
                // Builds the page through the router path and puts this tab's ReportTab under the
                // TAB_TYPE key.
                val fragment =  ARouter.getInstance().build("/core/fragment/ReportTabFragment").withParcelable(IntentParamKey.TAB_TYPE.name, mTabTitles[position]).navigation() as Fragment
                mFragmentList.put(position, fragment)
                return fragment
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mTabTitles[position].typeName
            }
        }
    }

    private fun initViewPager() {
        findViewById<ViewPager>(R.id.view_pager).adapter = mPagerAdapter
        findViewById<ViewPager>(R.id.view_pager).currentItem = 0
    }

    private fun initViewModel() {
        // Null hides the banner. An empty list stops autoplay and user scrolling, clears the data
        // and hides the banner, but only if the banner is visible. A non-empty list shows the
        // banner and binds it. For example, one ad stays still, while two ads autoplay and are
        // reset to item 0.
        mReportViewModel.adList.observe(this, Observer<List<AdInfoBean>?> {
            if (it != null) {
                if (it.isEmpty()) {
                    if (findViewById<BGABanner>(R.id.banner).isVisible()) {
                        findViewById<BGABanner>(R.id.banner).setAutoPlayAble(false)
                        findViewById<BGABanner>(R.id.banner).setAllowUserScrollable(false)
                        findViewById<BGABanner>(R.id.banner).setData(it, null)
                        findViewById<BGABanner>(R.id.banner).hide()
                    }
                } else {
                    findViewById<BGABanner>(R.id.banner).show()
                    findViewById<BGABanner>(R.id.banner).setAdapter(bannerAdapter)
                    findViewById<BGABanner>(R.id.banner).setDelegate(bannerItemClick)
                    findViewById<BGABanner>(R.id.banner).setData(it, null)
                    findViewById<BGABanner>(R.id.banner).setAutoPlayAble(it.size > 1)
                    // Puts a 10dp gap between neighbouring banner pages.
                    findViewById<BGABanner>(R.id.banner).viewPager?.pageMargin = dp2px(10)
                    if (it.size > 1) {
                        findViewById<BGABanner>(R.id.banner).currentItem = 0
                    }
                }
            } else {
                findViewById<BGABanner>(R.id.banner).hide()
            }
        })

        // Toggles the dot on the second tab's title
        mReportViewModel.reportUserTag.observe(this, Observer<Boolean> {
            if (mTabTitles.isNotEmpty()) {
                // Reads the title view that the navigator adapter's getTitleView built for index
                // 1.
                val view = mCommonNavigator.getPagerTitleView(1) as PagerTitleDotView
                if (it) {
                    view.dot.show()
                } else {
                    view.dot.hide()
                }
            }
        })

        mReportViewModel.tabList.observe(this, Observer<ReactiveData<ArrayList<ReportTab>>> {
            // Only SUCCESS replaces the titles; any other state leaves the current tabs and pages
            // as they are.
            if (it.state == NetStateType.SUCCESS) {
                mTabTitles.clear()
                mTabTitles.addAll(it.requireT())
                refreshTabList()
            }
        })
    }

    /**
     * With an empty list nothing is notified. Otherwise the pager is refreshed before the
     * navigator, and offscreenPageLimit is set to the tab count so every page stays created. For
     * example, 4 tabs keep all 4 fragments alive.
     */
    private fun refreshTabList() {
        if (mTabTitles.isNotEmpty()) {
            mPagerAdapter.notifyDataSetChanged()
            findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = mTabTitles.size
            mCommonNavigator.notifyDataSetChanged()
        }
    }
}
