/*
 * Shows the couple's space as a dialog: two avatars, an intimacy progress bar with level, the
 * count of days met, and a three-tab pager of tasks, moments and anniversaries tied to a
 * MagicIndicator tab strip. Both view models are scoped to the activity, so the private
 * conversation screen and this dialog share their state. The conversation model supplies the
 * target id, the user pair and the intimacy level, while the lover-space model holds the cp info,
 * the status string and one-shot action and dismiss flags. initViews builds the pager and
 * indicator, wires the buttons and requests cp info, and onStart then attaches the observers that
 * fill the views once data arrives.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.content.Context
import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.base.dialog.LoveSpaceH5Fragment
import com.veldalin.jiuliao.common.bean.beans.ConversationBasicBean
import com.veldalin.jiuliao.common.bean.beans.CpInfoBean
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setTFDINCondensedBold
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.LoverSpaceViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.PrivateConversationViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.jetbrains.anko.setTextSizeDimen

/**
 * 情侣空间
 */
class LoverSpaceFragment : BaseDialogFragment() {
    /**
     * Activity-scoped, so this dialog reads the same target id, user pair, intimacy level and gift
     * channel as the conversation screen that opened it.
     */
    private val mPrivateConversationViewModel: PrivateConversationViewModel by activityViewModels()
    /**
     * Also activity-scoped, which is why currentType survives this dialog and is cleared by hand
     * in onDestroyView.
     */
    private val mLoveSpaceViewModel: LoverSpaceViewModel by activityViewModels()

    /**
     * Title order must match the positions in getFragment and the currentType mapping in the cp
     * info observer: 0 tasks, 1 moments, 2 anniversaries.
     */
    var mTabList = arrayListOf("任务", "动态", "纪念日")
    /**
     * Pages created by getFragment, keyed by pager position, so getItem hands back the same
     * instance for a position.
     */
    var mFragmentList = SparseArray<Fragment>()
    /**
     * Keeps onStart from registering a second set of observers each time the dialog restarts,
     * which would run every handler twice per update.
     */
    private var mObserversAdded = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_lover_space
    }

    override fun initViews() {
        initViewPager()
        initMagicIndicator()
        requireView().findViewById<TextView>(R.id.tv_intimate_level).setTFDINCondensedBold()
        // Copied before the getCpInfo call below, falling back to 0 when the conversation has no
        // target id yet.
        mLoveSpaceViewModel.targetId = mPrivateConversationViewModel.targetIdData.value ?: 0
        requireView().findViewById<ImageView>(R.id.iv_sign).onClickNew {
            //未开通不可以签到
            if (mLoveSpaceViewModel.cpStatusData.value == "Open") {
                ClockInFragment.newInstance()
                    .show(childFragmentManager, "ClockInFragment")
            } else {
                ToastUtils.show("开通情侣空间才能打卡哦")
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_helper).onClickNew {
            //规则
            mLoveSpaceViewModel.cpInfoData.value?.apply {
                // A cp info without a rule URL makes the button do nothing.
                this.ruleUrl?.let {
                    LoveSpaceH5Fragment.newInstance(it)
                        .show(childFragmentManager, "H5Fragment")
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }


        // The result is shown by the cpInfoData observer added in onStart; LiveData hands a new
        // observer its latest value, so a reply that lands before onStart is still displayed.
        mLoveSpaceViewModel.getCpInfo()
    }

    override fun configDialog() {
        setDialogSize(80, MATCH_PARENT, 520)
    }

    override fun onStart() {
        super.onStart()
        // Observers are registered here once, after the view exists, because every handler calls
        // requireView().
        if (!mObserversAdded) {
            mObserversAdded = true
            initViewModel()
        }
    }


    private fun initViewModel() {
        // A null basic bean is skipped, leaving the avatar views untouched.
        mPrivateConversationViewModel.basicBean.observe(this) {
            it?.let {
                showUserInfo(it)
            }
        }
        mLoveSpaceViewModel.cpInfoData.observe(this) {
            it?.let { cpInfo ->
                showViewByData(cpInfo)
                //分发自动切换对应的界面
                when (mLoveSpaceViewModel.currentType) {
                    "Moment" -> {
                        requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 1
                    }
                    "Anniversary" -> {
                        requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 2
                    }
                    else -> {
                        requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 0
                    }
                }
            }
        }
        mLoveSpaceViewModel.actionFlag.observe(this) {
            // The flag is set back to null before acting, so a repeated delivery of the same true
            // value does not run the action twice. For example, status "WaitOpen" with a gift
            // passes the gift to the conversation model and raises dismissFlag, but a null gift
            // does nothing; "Open" or any other status also does nothing.
            if (it == true) {
                mLoveSpaceViewModel.actionFlag.value = null

                //根据类型去做不同的事情
                when (mLoveSpaceViewModel.cpStatusData.value) {
                    "WaitInvite" -> {
                        mLoveSpaceViewModel.cpInvite()
                    }
                    "WaitOpen" -> {
                        //打开礼物
                        val giftInfo = mLoveSpaceViewModel.cpInfoData.value?.giftInfo
                        if (giftInfo != null) {
                            mPrivateConversationViewModel.needSendGiftData.value = giftInfo
                            mLoveSpaceViewModel.dismissFlag.value = true
                        }
                    }
                    "WaitAccept" -> {
                        mLoveSpaceViewModel.accept()

                    }
                    else -> {

                    }
                }
            }
        }
        mLoveSpaceViewModel.dismissFlag.observe(this) {
            if (it == true) {
                // The same one-shot reset as actionFlag, so the value left at null is not acted on
                // again when an observer is attached later.
                mLoveSpaceViewModel.dismissFlag.value = null
                dismiss()
            }
        }
        mLoveSpaceViewModel.cpStatusData.observe(this) {
            // Only the exact status "Open" gets the love icon; null or any other status shows the
            // other icon.
            if (it == "Open") {
                requireView().findViewById<ImageView>(R.id.iv_time_formar)
                    .setImageResource(R.mipmap.icon_cp_day_formar_love)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_time_formar)
                    .setImageResource(R.mipmap.icon_cp_day_formar_see)
            }
        }
    }

    private fun showUserInfo(bean: ConversationBasicBean) {
        var user = bean.user
        var friendUser = bean.friendUser
        // With a session sex of "Male", bean.user fills the male slots; with any other value,
        // including none, the pair is swapped.
        if (SessionUtils.getSex() != "Male") {
            user = bean.friendUser
            friendUser = bean.user
        }

        LoverSpaceViewModel.showHeaderAndFlag(
            user,
            requireView().findViewById(R.id.sdv_male),
            requireView().findViewById(R.id.sdv_male_flag)
        )
        requireView().findViewById<TextView>(R.id.tv_nickname_male).text = user.nickname
        LoverSpaceViewModel.showHeaderAndFlag(
            friendUser,
            requireView().findViewById(R.id.sdv_female),
            requireView().findViewById(R.id.sdv_female_flag)
        )
        requireView().findViewById<TextView>(R.id.tv_nickname_female).text = friendUser.nickname
    }


    private fun showViewByData(cpInfo: CpInfoBean) {
        // Equal values mean the bar is full and no remaining amount is shown. Otherwise integer
        // percent: intimacy 30 of 120 gives 30*100/120 = 25 and the text asks for 90 more, while 1
        // of 3 truncates to 33.
        if (cpInfo.intimateNum == cpInfo.nextIntimateNum) {
            requireView().findViewById<ProgressBar>(R.id.pbNFUserLevelProgress).progress = 100
            requireView().findViewById<TextView>(R.id.tv_content).text =
                "当前亲密度${cpInfo.intimateNum}"
        } else {
            requireView().findViewById<ProgressBar>(R.id.pbNFUserLevelProgress).progress =
                cpInfo.intimateNum * 100 / cpInfo.nextIntimateNum
            requireView().findViewById<TextView>(R.id.tv_content).text =
                "当前亲密度${cpInfo.intimateNum}（还需${cpInfo.nextIntimateNum - cpInfo.intimateNum}可升级）"
        }
        // The level comes from the conversation model, not from cp info, and shows lv0 until that
        // value exists.
        requireView().findViewById<TextView>(R.id.tv_intimate_level).text =
            "lv${mPrivateConversationViewModel.intimateData.value?.intimateLevel ?: 0}"

        requireView().findViewById<TextView>(R.id.tv_time).text = cpInfo.meetDays.toString()
    }

    /**
     * Lazy, so the adapter is first built inside initViewPager, when childFragmentManager is
     * available.
     */
    private val mPagerAdapter by lazy {
        object : FragmentPagerAdapter(childFragmentManager) {
            /**
             * Returns the cached page for the position, or builds one through getFragment, which
             * also caches it.
             */
            override fun getItem(position: Int): Fragment = mFragmentList[position] ?: getFragment(
                position
            )

            override fun getCount(): Int = mTabList.size

            /**
             * Returning null means the adapter adds no saved state of its own to the ViewPager.
             */
            override fun saveState(): Parcelable? = null

            /**
             * Any position other than 0 or 1 falls through to the anniversary page.
             */
            private fun getFragment(position: Int): Fragment = when (position) {
                0 -> LoverSpaceTaskFragment()
                1 -> LoverSpaceDynamicFragment()
                else -> LoverSpaceAnniversaryFragment()
            }.apply {
                mFragmentList.put(position, this)
            }
        }
    }

    private fun initViewPager() {
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = mPagerAdapter
        // A limit equal to the tab count (3) keeps every page alive, so switching tabs does not
        // tear pages down.
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mTabList.size
        requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 0
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(context).apply {
            scrollPivotX = 0.65f
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    // Reads the count from the pager adapter, so the tabs always match the pages.
                    return mPagerAdapter.count
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val commonPagerTitleView = CommonPagerTitleView(context)
                    commonPagerTitleView.setContentView(R.layout.view_flip_card_tab_title)
                    val tvTabTitle =
                        commonPagerTitleView.findViewById<TextView>(R.id.tvFlipCardTabTitle)
                    // 设置item的选中/未选中的监听
                    commonPagerTitleView.onPagerTitleChangeListener =
                        object : CommonPagerTitleView.OnPagerTitleChangeListener {
                            // Selected titles turn pink at 20sp, and deselected ones go back to
                            // dark grey at 16sp; the leave and enter callbacks are left empty, so
                            // size changes without a transition.
                            override fun onSelected(index: Int, totalCount: Int) {
                                tvTabTitle.setTextColor(GlobalUtils.formatColor("#F65895"))
                                tvTabTitle.setTextSizeDimen(R.dimen.sp_20)
                            }

                            override fun onDeselected(index: Int, totalCount: Int) {
                                tvTabTitle.setTextColor(GlobalUtils.getColor(R.color.black_333))
                                tvTabTitle.setTextSizeDimen(R.dimen.sp_16)
                            }

                            override fun onLeave(
                                index: Int,
                                totalCount: Int,
                                leavePercent: Float,
                                leftToRight: Boolean
                            ) {
                            }

                            override fun onEnter(
                                index: Int,
                                totalCount: Int,
                                enterPercent: Float,
                                leftToRight: Boolean
                            ) {
                            }
                        }

                    tvTabTitle.text = mTabList[index]
                    // 点击事件
                    commonPagerTitleView.setOnClickListener {
                        // A tap only moves the pager; the tab strip follows through the bind
                        // below.
                        requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = index
                    }
                    return commonPagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // MODE_EXACTLY draws the fixed 10dp lineWidth rather than the title's width.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.lineHeight = dp2px(2f).toFloat()
                    indicator.lineWidth = dp2px(10f).toFloat()
                    indicator.roundRadius = dp2px(1f).toFloat()
                    indicator.startInterpolator = AccelerateInterpolator()
                    indicator.endInterpolator = DecelerateInterpolator(2.0f)
                    indicator.yOffset = dp2px(4f).toFloat()
                    indicator.setColors(GlobalUtils.formatColor("#F65895"))
                    return indicator
                }
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.indicator).navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator, so swipes and tab
        // taps stay in step.
        ViewPagerHelper.bind(
            requireView().findViewById(R.id.indicator),
            requireView().findViewById(R.id.viewpager)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the next opening starts on tab 0 unless a caller sets a type again; the
        // activity-scoped model would otherwise keep the old value.
        mLoveSpaceViewModel.currentType = ""
    }
}
