/*
 * Drives the task tab of the lover space screen: it shows a list of award and task entries once
 * the space is open, and otherwise a panel with a status text and one action button. It shares
 * LoverSpaceViewModel with its host activity. cpStatusData decides which panel is visible, and
 * cpTaskBeanData fills the adapter. In the Open state the fragment calls cpTasks on the model, and
 * the result comes back through cpTaskBeanData. The action button only raises actionFlag on the
 * shared model; nothing in this fragment reads that flag back.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.bean.beans.CpTaskBean
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.adapter.LoverSpaceTaskAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.LoverSpaceViewModel

class LoverSpaceTaskFragment : BaseFragment() {

    /**
     * The adapter is created once per fragment instance and is attached to the RecyclerView in
     * initViews, before any data arrives.
     */
    private val mAdapter = LoverSpaceTaskAdapter()
    /**
     * activityViewModels returns the host activity's instance, so status and task data survive
     * this fragment being recreated and are shared with anything else in the activity that uses
     * the same model.
     */
    private val mLoveSpaceViewModel: LoverSpaceViewModel by activityViewModels()
    override fun getLayoutId(): Int = R.layout.fragment_lover_space_task

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initRecyclerView()
    }

    override fun initEvents(rootView: View) {
        // MutableLiveData setValue notifies observers even when the value is already true, so
        // every click reaches observers of actionFlag.
        requireView().findViewById<TextView>(R.id.tv_action).onClickNew {
            mLoveSpaceViewModel.actionFlag.value = true
        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_task).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view_task).layoutManager =
            LinearLayoutManager(context)
    }

    override fun onStart() {
        super.onStart()
        // Observers are registered here rather than once in initViews, so they run on every start.
        // LiveData then redelivers the current status each time, and the Open branch reloads tasks
        // on every return to the foreground.
        initViewModel()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initViewModel() {
        // The fragment itself is the lifecycle owner, and onStart can run many times. Clearing
        // both observers first keeps one observer per LiveData instead of adding another on each
        // start.
        mLoveSpaceViewModel.cpStatusData.removeObservers(this)
        mLoveSpaceViewModel.cpTaskBeanData.removeObservers(this)
        // The task list is only shown once the space is open; other states show the invitation panel
        mLoveSpaceViewModel.cpStatusData.observe(this, Observer<String> { data ->
            data?.let {
                // A null status, or any string not listed below, changes nothing, so the views
                // keep whatever the previous status set.
                when (it) {
                    "WaitInvite" -> {
                        requireView().findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.bg_lover_space_action)
                        requireView().findViewById<ConstraintLayout>(R.id.con_not_open).show()
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_task).hide()
                        requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_status_content)
                            .text = "需要双方同意才能开通情侣空间"
                        requireView().findViewById<TextView>(R.id.tv_action).text =
                            "邀请对方开通"
                    }
                    "WaitAccept" -> {
                        requireView().findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.bg_lover_space_action)
                        requireView().findViewById<ConstraintLayout>(R.id.con_not_open).show()
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_task).hide()
                        requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_status_content)
                            .text = "需要双方同意才能开通情侣空间"
                        requireView().findViewById<TextView>(R.id.tv_action).text =
                            "接受邀请"
                    }
                    "WaitOpen" -> {
                        requireView().findViewById<TextView>(R.id.tv_action).setBackgroundResource(R.drawable.bg_lover_space_action)
                        requireView().findViewById<ConstraintLayout>(R.id.con_not_open).show()
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_task).hide()
                        // The button text and status content change only when cpInfoData already
                        // holds a value with non-null giftInfo. Otherwise both keep the text from
                        // the earlier state, and only the background and visibility are reset.
                        mLoveSpaceViewModel.cpInfoData.value?.let {
                            it.giftInfo?.let {
                                requireView().findViewById<TextView>(R.id.tv_action).text =
                                    "去赠送"
                                mLoveSpaceViewModel.showGiftContent(
                                    requireView().findViewById<SimpleDraweeSpanTextView>(
                                        R.id.tv_status_content
                                    ), it
                                )
                            }
                        }
                    }
                    "Invited" -> {
                        requireView().findViewById<ConstraintLayout>(R.id.con_not_open).show()
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_task).hide()
                        requireView().findViewById<SimpleDraweeSpanTextView>(R.id.tv_status_content)
                            .text = "需要双方同意才能开通情侣空间"
                        requireView().findViewById<TextView>(R.id.tv_action).text =
                            "等待对方接受"
                        // This state sets the waiting background; the other unopened states restore
                        // the original one.
                        requireView().findViewById<TextView>(R.id.tv_action)
                            .setBackgroundResource(R.drawable.bg_lover_space_action_wait)
                    }
                    "Open" -> {
                        // This only requests the tasks. The list becomes populated when
                        // cpTaskBeanData emits, which is handled by the second observer.
                        mLoveSpaceViewModel.cpTasks()
                        requireView().findViewById<ConstraintLayout>(R.id.con_not_open).hide()
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_task).show()

                    }
                }

            }
        })
        mLoveSpaceViewModel.cpTaskBeanData.observe(this, Observer<CpTaskBean> { data ->
            data?.let {
                // Award entries go before task entries in one untyped list, so the adapter has to
                // tell the two item kinds apart. For example, 2 awards and 3 tasks give 5 rows
                // with the awards on top, and setNewInstance replaces any previous rows entirely.
                val list = arrayListOf<Any>()
                list.addAll(it.awardList)
                list.addAll(it.taskList)
                mAdapter.setNewInstance(list)
            }
        })
    }
}
