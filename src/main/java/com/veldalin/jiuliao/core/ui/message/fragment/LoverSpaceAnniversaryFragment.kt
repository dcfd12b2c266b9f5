/*
 * Shows a couple's anniversary list once their shared space is open, and otherwise a status panel
 * with one action button. Both view models are activity-scoped, so other fragments in the same
 * activity share them. basicBean picks which user is the male and which the female for the
 * adapter. cpStatusData switches between the panel and the list, and in the "Open" state it asks
 * for anniversaries. Those arrive through anniversaryData and fill the adapter. The button only
 * raises actionFlag and leaves the response to whoever observes it.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.adapter.LoverSpaceAnniversaryAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.LoverSpaceViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.cpAnniversary
import com.veldalin.jiuliao.core.ui.message.viewmodel.PrivateConversationViewModel

/**
 * 情侣空间 纪念日
 */
class LoverSpaceAnniversaryFragment : BaseFragment() {

    /**
     * Created with the fragment and bound to the RecyclerView in initRecyclerView; its male and
     * female fields are filled later from basicBean.
     */
    private val mAdapter = LoverSpaceAnniversaryAdapter()

    /**
     * activityViewModels returns the instance owned by the host activity, so the status and flag
     * values here are the same ones other fragments of that activity see.
     */
    private val mLoveSpaceViewModel by activityViewModels<LoverSpaceViewModel>()
    private val mPrivateConversationViewModel by activityViewModels<PrivateConversationViewModel>()

    override fun getLayoutId(): Int = R.layout.fragment_lover_space_anniversary

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initRecyclerView()
        // Observers are tied to this fragment's lifecycle and registered once, here.
        initViewModel()
    }

    override fun initEvents(rootView: View) {
        // The click performs no action locally; it only sets the shared actionFlag, so whatever
        // observes that flag decides what inviting, accepting or gifting means.
        requireView().findViewById<TextView>(R.id.tv_action).onClickNew {
            mLoveSpaceViewModel.actionFlag.value = true
        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_anniversary).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view_anniversary).layoutManager =
            LinearLayoutManager(context)
    }

    private fun initViewModel() {
        // Both checks run in order, so the second can override the first. Example: user Male and
        // friendUser Female gives male=user; if both are "Male", the second branch wins and
        // male=friendUser, female=user. If neither is "Male", the adapter keeps whatever pair it
        // had.
        mPrivateConversationViewModel.basicBean.observe(this) {
            it?.run {
                val male = user
                val female = friendUser
                if (male.sex == "Male") {
                    mAdapter.male = male
                    mAdapter.female = female
                }
                if (female.sex == "Male") {
                    mAdapter.male = female
                    mAdapter.female = male
                }
                // The whole list is refreshed because the pair can affect rows that were already
                // bound.
                mAdapter.notifyDataSetChanged()
            }
        }
        // Only these five status strings change the views; any other value, or null, leaves the
        // panel and list as they were.
        mLoveSpaceViewModel.cpStatusData.observe(this) {
            it?.run {
                when (this) {
                    "WaitOpen" -> {
                        requireView().findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.bg_lover_space_action)
                        requireView().findViewById<ConstraintLayout>(R.id.con_not_open).show()
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_anniversary).hide()
                        // The button text and status content change only when gift info is
                        // present; otherwise the text left by an earlier state stays on the
                        // button.
                        mLoveSpaceViewModel.cpInfoData.value?.giftInfo?.let {
                            requireView().findViewById<TextView>(R.id.tv_action).text = "去赠送"
                            mLoveSpaceViewModel.showGiftContent(
                                requireView().findViewById<SimpleDraweeSpanTextView>(
                                    R.id.tv_status_content
                                ), it
                            )
                        }
                    }
                    "Open" -> {
                        // Starts loading the anniversaries; the list is filled later by the
                        // anniversaryData observer, not here.
                        mLoveSpaceViewModel.cpAnniversary()
                        requireView().findViewById<ConstraintLayout>(R.id.con_not_open).hide()
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_anniversary).show()
                    }
                    "WaitInvite" -> {
                        requireView().findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.bg_lover_space_action)
                        requireView().findViewById<ConstraintLayout>(R.id.con_not_open).show()
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_anniversary).hide()
                        requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_status_content).text =
                            "需要双方同意才能开通情侣空间"
                        requireView().findViewById<TextView>(R.id.tv_action).text = "邀请对方开通"
                    }
                    "WaitAccept" -> {
                        requireView().findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.bg_lover_space_action)
                        requireView().findViewById<ConstraintLayout>(R.id.con_not_open).show()
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_anniversary).hide()
                        requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_status_content).text =
                            "需要双方同意才能开通情侣空间"
                        requireView().findViewById<TextView>(R.id.tv_action).text = "接受邀请"
                    }
                    "Invited" -> {
                        // This state sets the waiting background; the other unopened states restore
                        // the original one.
                        requireView().findViewById<TextView>(R.id.tv_action).apply {
                            text = "等待对方接受"
                            setBackgroundResource(R.drawable.bg_lover_space_action_wait)
                        }
                        requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_status_content).text =
                            "需要双方同意才能开通情侣空间"
                        requireView().findViewById<ConstraintLayout>(R.id.con_not_open).show()
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_anniversary).hide()
                    }
                }
            }
        }
        mLoveSpaceViewModel.anniversaryData.observe(this) {
            it?.run {
                // setNewInstance replaces the adapter's whole list with dayList instead of
                // appending to it.
                mAdapter.setNewInstance(this.dayList)
            }
        }
    }

    /**
     * Adds no behaviour beyond the base class; the observers registered in initViews handle all
     * data refreshes.
     */
    override fun onResume() {
        super.onResume()
    }
}
