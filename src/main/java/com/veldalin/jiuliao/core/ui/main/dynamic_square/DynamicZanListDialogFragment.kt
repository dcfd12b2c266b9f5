/*
 * Shows a fixed-height bottom sheet with two tabs, likes ("zan") and rewards, each backed by its
 * own DynamicZanFragment child. The arguments from newInstance fill the activity-scoped
 * DynamicZanViewModel with the post and user ids. LiveData in that ViewModel updates the tab
 * counts and can close the sheet. Tab clicks go through showTitleView, which restyles the headers
 * and then calls showFragment to hide the current child and show the chosen one. onDestroy clears
 * the shared ViewModel state because the ViewModel outlives the sheet.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.core.R

class DynamicZanListDialogFragment : BaseBottomSheetFragment() {
    companion object {

        /**
         * isSelReward is stored under the OPEN_OPERATE key and read back in initViews to pick the
         * starting tab.
         */
        fun newInstance(postId: Long, isSelReward: Boolean = false, userId: Long): DynamicZanListDialogFragment {
            val bundle = Bundle()
            bundle.putBoolean(IntentParamKey.OPEN_OPERATE.name, isSelReward)
            bundle.putLong(IntentParamKey.POST_ID.name, postId)
            bundle.putLong(IntentParamKey.USER_ID.name, userId)
            val fragment = DynamicZanListDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each child is created the first time its tab is shown and then kept, so switching back
     * reuses it.
     */
    private var rewardFragment: DynamicZanFragment? = null
    private var zanFragment: DynamicZanFragment? = null

    override fun getLayoutId(): Int = R.layout.dialog_dynamic_zan_list

    private val mViewModel: DynamicZanViewModel by activityViewModels()
    /**
     * The value -1 means no child is shown yet, 0 means the likes tab and 1 means the rewards tab.
     */
    private var mCurrentIndex = -1

    override fun getHeight(): Int = realHeight

    /**
     * 409dp is converted to pixels once, on first use, and returned from getHeight.
     */
    private val realHeight by lazy {
        DensityHelper.dp2px(409f)
    }

    override fun initViews() {
        prepareViewModel()
        this.prepareEvents()

        // Missing arguments fall back to false and 0L.
        val isReward = arguments?.getBoolean(IntentParamKey.OPEN_OPERATE.name, false) ?: false
        val postId = arguments?.getLong(IntentParamKey.POST_ID.name, 0L) ?: 0L
        val userId = arguments?.getLong(IntentParamKey.USER_ID.name, 0L) ?: 0L

        mViewModel.postId = postId
        mViewModel.userId = userId
        // Marks whether the post owner is the logged-in user.
        mViewModel.isMySelf = userId == SessionUtils.getUserId()

        showTitleView(isReward)

    }

    private fun prepareViewModel() {
        // A null value is skipped because onDestroy resets these LiveData fields to null.
        mViewModel.zanNumber.observe(this) {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tv_zan).text = "赞 $it"
            }

        }
        mViewModel.reawrdNumber.observe(this) {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tv_reward).text = "打赏 $it"
            }

        }
        // The ViewModel closes the sheet by posting true, while null or false leave it open.
        mViewModel.dismissStatus.observe(this) {
            if (it == true) dismiss()
        }

    }

    /**
     * The ViewModel is scoped to the activity, so stale values would reach the next sheet.
     * Resetting dismissStatus to null keeps a new instance from dismissing itself right away.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel.zanNumber.value = null
        mViewModel.reawrdNumber.value = null
        mViewModel.dismissStatus.value = null
        mViewModel.postId = 0L

    }

    private fun prepareEvents() {
        requireView().findViewById<View>(R.id.view_zan).onClickNew {
            showTitleView(false)
        }
        requireView().findViewById<View>(R.id.view_award).onClickNew {
            showTitleView(true)
        }

    }

    /**
     * For example, with mCurrentIndex -1 and index 1, there is nothing to hide, so the reward
     * child is created, added, shown and recorded.
     */
    private fun showFragment(index: Int) {
        if (mCurrentIndex == index) {
            return
        }
        // Despite its name, this is the previously shown child, which gets hidden.
        val targetFragment = getCurrentFragment(mCurrentIndex)
        val fragment = getFragmentByIndex(index)
        if (fragment != null) {
            mCurrentIndex = index
            val ft = childFragmentManager.beginTransaction()
            if (targetFragment != null) {
                ft.hide(targetFragment)
            }
            if (!fragment.isAdded) {
                // Both children share one class, so they are added under the same tag.
                ft.add(R.id.frame, fragment, fragment::class.java.simpleName)
            }
            ft.show(fragment).commitAllowingStateLoss()
            // Runs the committed transaction right away instead of waiting for a later pass.
            childFragmentManager.executePendingTransactions()
        }
    }

    /**
     * Any index other than -1 and 0 maps to rewardFragment.
     */
    private fun getCurrentFragment(index: Int): BaseFragment? {
        return if (index == -1) {
            null
        } else if (index == 0) zanFragment else rewardFragment
    }

    /**
     * Indexes other than 0 and 1 return null, and showFragment then leaves everything unchanged.
     */
    private fun getFragmentByIndex(index: Int): BaseFragment? {
        return when (index) {
            0 -> zanFragment ?: DynamicZanFragment.newInstance("zan").also {
                zanFragment = it
            }
            1 -> rewardFragment
                ?: DynamicZanFragment.newInstance("reward").also { rewardFragment = it }

            else -> null
        }
    }

    private fun showTitleView(isReward: Boolean) {

        if (isReward) {
            // Divider visibility acts as the selected state, so tapping the tab that is already
            // selected returns early.
            if (requireView().findViewById<View>(R.id.divider_reward).visibility == View.VISIBLE) {
                return
            }

            requireView().findViewById<View>(R.id.divider_reward).show()
            requireView().findViewById<View>(R.id.divider_zan).hide()
            showTextView(requireView().findViewById(R.id.tv_reward), true)
            showTextView(requireView().findViewById(R.id.tv_zan), false)

        } else {
            if (requireView().findViewById<View>(R.id.divider_zan).visibility == View.VISIBLE) {
                return
            }
            requireView().findViewById<View>(R.id.divider_reward).hide()
            requireView().findViewById<View>(R.id.divider_zan).show()
            showTextView(requireView().findViewById(R.id.tv_reward), false)
            showTextView(requireView().findViewById(R.id.tv_zan), true)
        }

        showFragment(if (isReward) 1 else 0)
    }

    /**
     * The selected header uses black_333 at 20sp, and the other header uses black_666 at 16sp.
     */
    private fun showTextView(tv: TextView, sel: Boolean) {
        if (sel) {
            tv.setTextColor(GlobalUtils.getColor(R.color.black_333))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        } else {
            tv.setTextColor(GlobalUtils.getColor(R.color.black_666))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }


    }

}
