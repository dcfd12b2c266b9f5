package com.veldalin.jiuliao.core.ui.message.fragment

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.suger.dp2pxf
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ViewPager2Helper
import com.veldalin.jiuliao.common.widgets.indicator.ScaleTransitionPagerTitleView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.adapter.ContributionFragmentAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.ContributionViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.GroupConversationViewModel

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 贡献榜
 */
class ContributionFragment : BaseDialogFragment() {
    /**
     * Navigator built in initMagicIndicator and attached to the magic_indicator view; it stays
     * null until initViews runs.
     */
    private var mCommonNavigator: CommonNavigator? = null

    /**
     * Tab labels for the daily and weekly boards; getCount returns this list's size, so the
     * navigator shows exactly these two titles, matched by index to the pager pages.
     */
    private val mTabTitles = arrayListOf("日贡献榜", "周贡献榜")

    /**
     * Both view models are scoped to the hosting activity, so their LiveData values outlive this
     * dialog and are shared with other fragments of that activity.
     */
    private val mContributionViewModel by activityViewModels<ContributionViewModel>()
    private val mGroupConversationViewModel by activityViewModels<GroupConversationViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_contribution
    }


    override fun initViews() {
        // Bundle.getLong returns 0 for a missing key, so familyId is null only when no arguments
        // bundle was set at all; newInstance always sets one.
        val familyId: Long? = arguments?.getLong("FAMILY_ID")
        if (familyId == null) {
            dismiss()
            return
        }
        // The views are wired before initViewModel starts observing, and the loads below are
        // requested only after that observer exists.
        initListener()
        initMagicIndicator()
        initViewPager2()
        initViewModel()

        // Day and week data are both requested when the dialog opens, not when their tab is first
        // selected.
        mContributionViewModel.getDay(familyId)
        mContributionViewModel.getWeek(familyId)
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew { dismiss() }
        // The helper icon opens nothing itself; it puts the rule URL into the activity-scoped
        // conversation view model for whatever observes webUrlData there.
        requireView().findViewById<ImageView>(R.id.iv_helper).onClickNew {
            mGroupConversationViewModel.webUrlData.value = mContributionViewModel.ruleUrl
        }
    }

    private fun initViewModel() {
        // The observer uses this fragment as its lifecycle owner, so it is removed when the dialog
        // is destroyed.
        mContributionViewModel.dismissFlag.observe(this, Observer {
            if (it == true) {
                // The flag is cleared before dismissing because the activity-scoped LiveData keeps
                // its last value; without the reset, a later instance observing it would be handed
                // true and close at once.
                mContributionViewModel.dismissFlag.value = null
                dismiss()
            }
        })
    }

    override fun configDialog() {
        //设置Dialog 布局相关的属性
        setDialogSize(80, 0, 537)
    }

    private fun initViewPager2() {
        requireView().findViewById<ViewPager2>(R.id.view_pager2).adapter =
            ContributionFragmentAdapter(requireActivity())
        // With only two pages, a limit of 2 keeps both pages created while the user switches tabs.
        requireView().findViewById<ViewPager2>(R.id.view_pager2).offscreenPageLimit = 2
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(requireContext())
        mCommonNavigator?.scrollPivotX = 0.65f
        mCommonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = ScaleTransitionPagerTitleView(context)
                pagerTitleView.paint.isFakeBoldText = true
                pagerTitleView.minScale = 0.8f
                pagerTitleView.text = mTabTitles[index]
                pagerTitleView.textSize = 18f
                pagerTitleView.setPadding(
                    DensityHelper.dp2px(8),
                    0,
                    DensityHelper.dp2px(8),
                    0
                )
                pagerTitleView.normalColor = GlobalUtils.formatColor("#99FFFFFF")
                pagerTitleView.selectedColor = Color.WHITE
                // Tapping a title moves the pager to that title's index.
                pagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager2>(R.id.view_pager2).currentItem = index
                }
                // This sets only the initial look: the current page's title is full size with the
                // darker color, while the others start at 0.8, the same as minScale, so they begin
                // at the size the transition shrinks them to.
                if (requireView().findViewById<ViewPager2>(R.id.view_pager2).currentItem == index) {
                    pagerTitleView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black_333
                        )
                    )
                    pagerTitleView.scaleX = 1f
                    pagerTitleView.scaleY = 1f
                } else {
                    pagerTitleView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black_666
                        )
                    )

                    pagerTitleView.scaleX = 0.8f
                    pagerTitleView.scaleY = 0.8f
                }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 6 dp instead of stretching
                // it to the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = dp2pxf(3)
                indicator.lineWidth = dp2pxf(6)
                indicator.roundRadius = dp2pxf(2)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = 12f
                indicator.setColors(Color.WHITE)
                return indicator
            }
        }
        // The navigator set on the MagicIndicator is the same object held in mCommonNavigator.
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator =
            mCommonNavigator
        ViewPager2Helper.bind(
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator),
            requireView().findViewById<ViewPager2>(R.id.view_pager2)
        )
    }

    companion object {
        /**
         * Stores familyId under the same "FAMILY_ID" key that initViews reads; a fragment created
         * without this has null arguments and dismisses itself on open.
         */
        fun newInstance(
            familyId: Long
        ): ContributionFragment {
            return ContributionFragment().apply {
                arguments = bundleOf(
                    "FAMILY_ID" to familyId
                )
            }
        }
    }


}
