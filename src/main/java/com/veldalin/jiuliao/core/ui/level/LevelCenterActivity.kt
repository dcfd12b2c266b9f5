/*
 * Shows a level screen in which the view model's tab list drives three adapters that read the
 * shared mTabTitles: a content ViewPager of LevelTabFragment pages, a background ViewPager of
 * images, and a MagicIndicator tab strip. initViews wires the observers, the pagers and the
 * navigator before calling queryInfo, because the tab-list observer reaches mCommonNavigator,
 * which is lateinit. When tabs arrive, refreshTabList notifies every adapter and re-posts both
 * level LiveData values. The header then draws only the info whose levelType matches the selected
 * tab, and page changes re-post that tab's LiveData so the header follows the swipe.
 */
package com.veldalin.jiuliao.core.ui.level

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.bean.beans.LevelTabTypeBean
import com.veldalin.jiuliao.common.bean.beans.UserLevelInfo
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageLocal
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.activity_level_center.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class LevelCenterActivity : BaseVMActivity<LevelCenterViewModel>() {

    private lateinit var mCommonNavigator: CommonNavigator
    /**
     * Single tab list read by all three adapters; replaced wholesale on each successful tabInfo,
     * and its titles are rewritten once in renderHeaderUi.
     */
    internal val mTabTitles = arrayListOf<LevelTabTypeBean>()
    /**
     * Position-keyed cache of created fragments; FragmentPagerAdapter only calls getItem when the
     * FragmentManager has no fragment for that position, so this cache is a second lookup.
     */
    internal var mFragmentList: SparseArray<Fragment> = SparseArray()

    /**
     * Makes the tab-title rewrite in renderHeaderUi run at most once.
     */
    private var hasDone = false
    private val mPagerAdapter by lazy {
        object : FragmentPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getItem(position: Int): Fragment {
                val fragment = mFragmentList.get(position)
                return fragment ?: getFragment(position)
            }

            override fun getCount(): Int {
                return mTabTitles.size
            }

            private fun getFragment(position: Int): Fragment {
                val fragment = LevelTabFragment.newInstance(mTabTitles[position])
                mFragmentList.put(position, fragment)
                return fragment
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mTabTitles[position].title
            }
        }
    }


    /**
     * Background pager: inflates a fresh view_bg_sdv per page and removes it on destroy, so
     * nothing is cached here.
     */
    private val mBgPagerAdapter by lazy {
        object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // Identity check is enough because instantiateItem returns the inflated view
                // itself as the page key.
                return view == obj
            }

            override fun getCount(): Int {
                return mTabTitles.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = View.inflate(this@LevelCenterActivity, R.layout.view_bg_sdv, null)
                val bgSdv = view.findViewById<SimpleDraweeView>(R.id.bg_sdv)
                // getOrNull tolerates a position past the list, and a null bgPic leaves the image
                // unloaded.
                mTabTitles.getOrNull(position)?.bgPic?.let {
                    bgSdv.loadImageLocal(it)
                }
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_level_center
    }

    override fun setHeader() {
        StatusBarUtil.setTransparent(this, false)
        val headerView = findViewById<HeaderPageView>(R.id.header_page_view)
        val headerLp = headerView.layoutParams as ConstraintLayout.LayoutParams
        // The status bar is made transparent above, so content is drawn under it; pushing the
        // header down by its height keeps the back button and title clear of it.
        headerLp.topMargin = StatusBarUtil.getStatusBarHeight(this)

        this.header_page_view?.let {
            it.imageViewBack.onClickNew {
                onBackPressed()
            }
            it.imageViewBack.setImageResource(R.mipmap.icon_back_white_01)
            it.textTitle.setTextColor(Color.WHITE)
            it.textTitle
                .text = "等级中心"
        }

    }




    private var currentTabToGo: String? = null
    private var currentTab: LevelTabTypeBean? = null
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Optional tab type to open on; null or empty keeps the first tab.
        currentTabToGo = intent.getStringExtra(IntentParamKey.TAB_TYPE.name)
        initViewModel()
        initViewPager()
        initMagicIndicator()

        // Must come after the three init calls, since the tabInfo observer calls refreshTabList,
        // which touches the navigator and both adapters.
        mViewModel.queryInfo()

    }

    override fun initEvents(rootView: View) {
        this.iv_help.onClickNew {
            showPopupTips(this.iv_help)
        }
    }


    private fun initViewModel() {
        mViewModel.tabInfo.observe(this, Observer {
            // Only SUCCESS is handled; loading and error states leave the current tabs untouched.
            if (it.state == NetStateType.SUCCESS) {
                //展示出来
                mTabTitles.clear()
                mTabTitles.addAll(it.requireT().typeList)

                refreshTabList(currentTabToGo)
            }
        })

        // Both level streams feed renderHeaderUi; its levelType check decides which of them
        // actually draws the header.
        mViewModel.userLevelInfo.observe(this, Observer {
            if (it != null) {
                renderHeaderUi(it)
            }
        })
        mViewModel.charmLevelInfo.observe(this, Observer {
            if (it != null) {
                renderHeaderUi(it)
            }
        })
    }

    private fun showPopupTips(anchor: View) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.view_level_pop_tips, null)
        //加载布局文件到弹出框中
        val pop = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //点击弹出框外部消失
        pop.isOutsideTouchable = true
        pop.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_white_2))

        //相对位置设置
        pop.showAsDropDown(anchor, 0, -dp2px(45), Gravity.TOP or Gravity.END)

    }

    private fun renderHeaderUi(userInfo: UserLevelInfo) {
        // Whichever info arrives first sets both titles, since userLevel and charmLevel are read
        // from the same object.
        if (!hasDone) {
            mTabTitles.forEach {
                if (it.type == "User") {
                    it.title = "财富等级 ${userInfo.userLevel}"

                } else if (it.type == "Charm") {
                    it.title = "魅力等级 ${userInfo.charmLevel}"
                }
            }
            // Title views copy their text when built, so the navigator must rebuild them to show
            // the new titles.
            mCommonNavigator.notifyDataSetChanged()
            hasDone = true
        }

        // Draws when no tab is selected yet or the info matches the selected tab's type; otherwise
        // the other tab's data is ignored and only logged.
        if ((currentTab != null && userInfo.levelType == currentTab!!.type)
            || currentTab == null
        ) {
            this.sdv_head.loadImage(userInfo.headPic, 60f, 60f)
            this.tv_nick_name.text = userInfo.nickname
            // A null nextLevel means the top level: the bar is filled and no remaining experience
            // is shown.
            if (userInfo.nextLevel == null) {
                //已是最高等级，已经满级了
                this.progress_level.progress = (100)

                this.tv_level_dsc.text = "已满级"
            } else {
                // Example: levelExp 300 and nextLevelExp 500 give "还差200" and progress
                // (300f/500)*100 = 60; float division keeps this from truncating to 0.
                val expDsc = userInfo.nextLevelExp - userInfo.levelExp
                // A levelType other than Charm or User leaves the old description text in place.
                if (userInfo.levelType == "Charm") {
                    this.tv_level_dsc.text = "还差$expDsc" + "魅力经验升级"
                } else if (userInfo.levelType == "User") {
                    this.tv_level_dsc.text = "还差$expDsc" + "财富经验升级"
                }
                this.progress_level.progress = ((userInfo.levelExp.toFloat() / userInfo.nextLevelExp) * 100).toInt()
            }
        } else {
            logger.info("数据不一致了")
        }
    }


    private fun initViewPager() {
        this.content_view_pager.adapter = mPagerAdapter
        this.content_view_pager.currentItem = 0
        //内容控制背景
        this.content_view_pager.setViewPager(this.bg_view_pager)
        this.bg_view_pager.setViewPager(this.content_view_pager)
        this.bg_view_pager.adapter = mBgPagerAdapter
        this.content_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                mTabTitles.getOrNull(position)?.let {
                    // Selected page becomes the filter renderHeaderUi checks against.
                    currentTab = it

                    if (it.type == "User") {
                        // Setting a LiveData to its own value re-dispatches it to observers, so
                        // the header redraws with the info for the new tab.
                        mViewModel.userLevelInfo.value = mViewModel.userLevelInfo.value
                    } else if (it.type == "Charm") {
                        mViewModel.charmLevelInfo.value = mViewModel.charmLevelInfo.value
                    }
                }
            }

        })

    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        // Places the selected title at 65% of the strip width when it scrolls.
        mCommonNavigator.setScrollPivotX(0.65f)
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                logger.info("getTitleView：$index")

                val commonPagerTitleView = CommonPagerTitleView(context)

                // Inflated with a null root so that the match-parent params and 12dp left margin
                // below are the ones applied.
                val customLayout = LayoutInflater.from(this@LevelCenterActivity).inflate(R.layout.view_tab_level, null)
                val lp = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                lp.leftMargin = dp2px( 12)

                commonPagerTitleView.setContentView(customLayout, lp)

                val tabLogoIv = commonPagerTitleView.findViewById<ImageView>(R.id.iv_tab_icon)
                val tabTitleTv = commonPagerTitleView.findViewById<TextView>(R.id.tv_tab_title)
                val foregroundView = commonPagerTitleView.findViewById<View>(R.id.view_foreground)

                // The foreground overlay is shown only on unselected tabs and hidden on the
                // selected one.
                commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        foregroundView.hide()
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        foregroundView.show()
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }
                }

                // Icon and title are read at build time; later title changes need the navigator
                // notify to appear.
                val tabItem = mTabTitles[index]
                tabLogoIv.setImageResource(tabItem.icon)
                tabTitleTv.text = tabItem.title

                // Tapping a title moves the content pager, which the background pager and
                // indicator then follow.
                commonPagerTitleView.setOnClickListener {
                    content_view_pager.currentItem = index
                }

                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // No underline indicator is drawn; selection is shown only by the foreground
                // overlay.
                return null
            }
        }
        this.magic_indicator.navigator = mCommonNavigator

        // Lets the tab strip follow the content pager's scrolling and selection.
        ViewPagerHelper.bind(magic_indicator, content_view_pager)
    }

    private fun refreshTabList(currentTab: String? = null) {
        if (mTabTitles.isNotEmpty()) {
            // Up to four tabs are stretched to fill the width; more make the strip scroll.
            mCommonNavigator.setAdjustMode(mTabTitles.size <= 4)
            mPagerAdapter.notifyDataSetChanged()
            // Limit equal to the tab count keeps every page alive, so pages are not rebuilt when
            // swiping.
            bg_view_pager.offscreenPageLimit = mTabTitles.size
            mBgPagerAdapter.notifyDataSetChanged()
            content_view_pager.offscreenPageLimit = mTabTitles.size
            mCommonNavigator.notifyDataSetChanged()
            // Sets the filter for the page already showing, since onPageSelected is not called for
            // it.
            this.currentTab = mTabTitles.getOrNull(content_view_pager.currentItem)
            // Re-posts both infos so the header is drawn now that tabs and currentTab exist.
            mViewModel.userLevelInfo.value = mViewModel.userLevelInfo.value
            mViewModel.charmLevelInfo.value = mViewModel.charmLevelInfo.value
            // Here currentTab is the String parameter, which shadows the property assigned just
            // above.
            if (!currentTab.isNullOrEmpty()) {
                switchToTab(currentTab)
            }
        }
    }

    fun switchToTab(currentTabCode: String){
        // falls back to the first tab when no tab matches
        val index = mTabTitles.indexOfFirst {
            currentTabCode == it.type
        }.coerceAtLeast(0)
        if (mPagerAdapter.count >= index) {
            content_view_pager.currentItem = index
        }
    }


    /**
     * Empty override: this screen does not show any loading or error state.
     */
    override fun showLoadState(state: NetState) {
    }
}
