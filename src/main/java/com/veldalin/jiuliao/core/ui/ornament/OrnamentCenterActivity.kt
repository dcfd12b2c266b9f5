/*
 * Shows a screen of ornament categories as tabbed pages, with a title strip above a pager. A
 * successful tab-list load refills mTabTitles. The pager adapter and the indicator navigator both
 * read that list for their counts and titles, so refreshTabList notifies both together. Pages are
 * built once per position and cached in mFragmentList, which onResume walks whenever the view
 * model raises its refresh flag. A separate playFullAni stream plays a full-screen animation over
 * a backdrop and hides both when playback ends or fails.
 */
package com.veldalin.jiuliao.core.ui.ornament

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.core.content.ContextCompat
import androidx.core.util.forEach

import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.base.BaseVMFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.bean.beans.OrnamentCenterTabItem
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.widgets.indicator.ScaleTransitionPagerTitleView
import com.veldalin.jiuliao.common.widgets.live.WebpGifView
import com.veldalin.jiuliao.core.R

import kotlinx.android.synthetic.main.activity_ornament_center.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/** 装扮中心
 */
class OrnamentCenterActivity : BaseVMActivity<OrnamentCenterViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_ornament_center


    override fun onResume() {
        super.onResume()
        // Each cached page that is a BaseVMFragment is refreshed once, then the flag is cleared so
        // later resumes skip the refresh until the view model raises it again.
        if(mViewModel.mIsRefresh){
            if(mFragmentList.size()!=0){
                mFragmentList.forEach { _, v ->
                    if (v is BaseVMFragment<*>){
                        v.refreshView()
                    }
                }
            }
            mViewModel.mIsRefresh=false
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        //设置状态栏透明
        StatusBarUtil.setTransparent(this)
        val statusHeight = StatusBarUtil.getStatusBarHeight(this)
        //获得headerview的布局参数
        val linearLayout = header_root.layoutParams as? LinearLayout.LayoutParams
        //测量statusbar  明确告诉headerview沉浸式后偏移量距离
        linearLayout?.let {
            // The status bar is made transparent, so the header is pushed down by exactly its
            // height. If the header's params are not LinearLayout params, no offset is applied.
            it.topMargin = statusHeight
            header_root.layoutParams = it
        }
        header_root.apply {
            this.initHeaderView(R.mipmap.icon_back_white_01, "装扮中心")
            textTitle.setTextColor(Color.WHITE)
            background = null
        }
        initViewModel()
        initViewPager()
        initMagicIndicator()
    }


    lateinit var mCommonNavigator: CommonNavigator
    /**
     * Single source of tabs for both the pager adapter and the indicator adapter; its order
     * defines page positions.
     */
    val mTabTitles = arrayListOf<OrnamentCenterTabItem>()


    /**
     * Keyed by pager position; holds each page fragment built by getFragment.
     */
    val mFragmentList = SparseArray<Fragment>()

    private val mPagerAdapter: FragmentPagerAdapter by lazy {
        object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            /**
             * Returns the cached fragment for this position, or builds one from the matching tab
             * item and caches it under that position.
             */
            override fun getItem(position: Int): Fragment = mFragmentList.get(position) ?: getFragment(position)

            override fun getCount(): Int = mTabTitles.size

            private fun getFragment(position: Int): Fragment {
                val fragment: Fragment = OrnamentFragment.newInstance(mTabTitles[position])
                mFragmentList.put(position, fragment)
                return fragment
            }

            override fun getPageTitle(position: Int): CharSequence = mTabTitles[position].desc
        }
    }

    private fun initViewPager() {
        view_pager.adapter = mPagerAdapter
        view_pager.currentItem = 0
    }

    private fun initViewModel() {
        // This observer uses mCommonNavigator, which is assigned later in initMagicIndicator. That
        // works because LiveData only delivers to observers once the activity is started.
        mViewModel.tabList.observe(this, Observer {
            // Only a successful load replaces the tabs; loading or error states leave the current
            // tabs and pages untouched.
            if (it.state == NetStateType.SUCCESS) {
                mTabTitles.clear()
                mTabTitles.addAll(it.requireT().typeList)
                refreshTabList(it.requireT().defaultType)
            }
        })

        mViewModel.queryInfo()
        mViewModel.playFullAni.observe(this, Observer {
            // Null or empty URLs are ignored. Resetting the value to null after playing also
            // passes through this check, and it stops a re-attached observer from replaying the
            // same animation.
            if(it.isNullOrEmpty()){
                return@Observer
            }
            showFullAni(it)
            mViewModel.playFullAni.value=null
        })
    }

    override fun initEvents(rootView: View) {
        header_root.imageViewBack.onClickNew {
            finish()
        }
    }

    /**
     * Loading only shows the spinner and leaves ll_root as it was. Both error kinds hide the
     * content and offer a retry that reissues queryInfo.
     */
    override fun showLoadState(state: NetState) {
        when(state.state){
            NetStateType.SUCCESS->{
                state_pager_view.showSuccess()
                ll_root.show()
            }
            NetStateType.LOADING->{
                state_pager_view.showLoading()
            }
            NetStateType.ERROR,NetStateType.NETWORK_ERROR->{
                ll_root.hide()
                state_pager_view.showError(showBtn = true, btnClick = View.OnClickListener {
                    mViewModel.queryInfo()
                })
            }
        }

    }

    private fun showFullAni(url: String) {
        v_full_bg.show()
        sdv_ani_full.show()
        sdv_ani_full.resetView()
        // End and error take the same path, so the backdrop is removed even when the animation
        // fails to load.
        sdv_ani_full.setCallBack(object : WebpGifView.GiftViewPlayCallBack {
            override fun onEnd() {
                sdv_ani_full.hide()
                v_full_bg.hide()
            }

            override fun onError() {
                sdv_ani_full.hide()
                v_full_bg.hide()
            }

            override fun onStart() {
            }

            override fun onRelease() {
            }
        })
        // The raw value is turned into a full image URL with getOssImgUrl before playback starts.
        sdv_ani_full.setURISpecial(StringHelper.getOssImgUrl(url), 1)
    }

    private fun refreshTabList(currentTab: String? = null) {
        // An empty list returns early, so the adapters keep their previous state and no tab switch
        // happens.
        if (mTabTitles.isEmpty()) return
        // Four or fewer tabs share the width evenly. For example, 3 tabs use adjust mode with
        // unpadded titles, while 6 tabs scroll with 8dp side padding.
        mCommonNavigator.isAdjustMode = (mTabTitles.size <= 4)
        mPagerAdapter.notifyDataSetChanged()
        // The limit equals the tab count, so every page stays alive once created. For example, 5
        // tabs give a limit of 5.
        view_pager.offscreenPageLimit = mTabTitles.size
        mCommonNavigator.notifyDataSetChanged()
        // The pager only jumps to a tab when the load names a default; otherwise it keeps its
        // current page.
        if (currentTab.isNullOrEmpty().not()) {
            switchToTab(currentTab)
        }
    }

    private fun switchToTab(currentTabCode: String?) {
        //未找到对应tab时切到第一个
        val index = mTabTitles.indexOfFirst { currentTabCode == it.code }.coerceAtLeast(0)
        if (mPagerAdapter.count >= index)
            view_pager.currentItem = index
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.scrollPivotX = 0.65f
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTabTitles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                val paint = titleView.paint
                paint.isFakeBoldText = true//加粗
                titleView.minScale = 0.8f
                titleView.text = mTabTitles[index].desc
                titleView.textSize = 18f
                // Adjust mode is set in refreshTabList before the navigator is notified, so titles
                // built afterwards pick the matching padding.
                if (mCommonNavigator.isAdjustMode) {
                    titleView.setPadding(0, 0, 0, 0)
                } else {
                    titleView.setPadding(DensityHelper.dp2px(8), 0, DensityHelper.dp2px(8), 0)
                }
                titleView.normalColor = ContextCompat.getColor(context, R.color.black_c5)
                titleView.selectedColor = ContextCompat.getColor(context, R.color.white)
                titleView.setOnClickListener {
                    view_pager.currentItem = index
                }

                // The starting look depends on the page selected when the view is built. The
                // current page starts at full size, and the others start at 0.8, the same value as
                // minScale.
                if (view_pager.currentItem == index) {
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.black_333))
                    titleView.scaleX = 1.0f
                    titleView.scaleY = 1.0f
                } else {
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.black_666))
                    titleView.scaleX = 0.8f
                    titleView.scaleY = 0.8f
                }

                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                //如果总数小于等于1，则不需要指示器
                if (mTabTitles.size <= 1) return null
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityHelper.dp2pxf(3)
                indicator.lineWidth = DensityHelper.dp2pxf(10)
                indicator.roundRadius = DensityHelper.dp2pxf(2)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = DensityHelper.dp2pxf(4)
                indicator.setColors(ContextCompat.getColor(context, R.color.white))
                return indicator
            }
        }

        magic_indicator.navigator = mCommonNavigator
        // Links the indicator to the pager's scroll and page-change events so the line and title
        // scaling follow swipes.
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }


}
