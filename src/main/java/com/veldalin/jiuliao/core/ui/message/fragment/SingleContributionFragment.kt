/*
 * Shows one contribution leaderboard, either the day board or the week board depending on a
 * boolean argument, using data from view models shared with the host activity. initViews reads the
 * flag first, then observes the matching LiveData in ContributionViewModel. Each emission goes to
 * showViewByData, which pads the ranks to ten entries, puts the first three on the podium views,
 * hands the rest to RankAdapter and fills the bottom bar with the current user's own entry. Clicks
 * on avatars or nicknames resolve a user id, and jumpUser passes it to GroupConversationViewModel
 * and raises the dismiss flag.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.bean.beans.RankBean
import com.veldalin.jiuliao.common.bean.beans.SingleRank
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setTFDinCdc2
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.adapter.RankAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.ContributionViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.GroupConversationViewModel
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.android.synthetic.main.fragment_single_contribution.*
import org.jetbrains.anko.textColor

/**
 * 包括本日榜，周榜的单独榜单
 */
class SingleContributionFragment : BaseFragment() {

    companion object {
        const val Week = "Week"
        /**
         * The flag is stored under the key Week; the default false gives the day board.
         */
        fun newInstance(week: Boolean = false): SingleContributionFragment {
            val fragment = SingleContributionFragment()
            val bundle = Bundle()
            bundle.putBoolean(Week, week)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to the activity, so every fragment in that activity reads and writes the same
     * instances.
     */
    private val mContributionViewModel: ContributionViewModel by activityViewModels()
    private val mGroupConversationViewModel: GroupConversationViewModel by activityViewModels()
    private val mAdapter = RankAdapter()
    /**
     * Must be set before initViewModel runs, because it decides which LiveData is observed and
     * which value getData returns.
     */
    private var week = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_single_contribution
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // If there are no arguments, the fragment falls back to the day board.
        week = arguments?.getBoolean(Week) ?: false
        initRecyclerView()
        initViewModel()
        initListener()
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = LinearLayoutManager(requireContext())
        recycler_view.adapter = mAdapter
        // Rows whose item is not a SingleRank are ignored; only the avatar and nickname children
        // lead to a user.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItemOrNull(position) as? SingleRank
            bean?.let {
                when (view.id) {
                    R.id.sdv_header, R.id.tv_nickname -> {
                        jumpUser(it.userId)
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        if (week) {
            // The fragment is the lifecycle owner, and null emissions are skipped.
            mContributionViewModel.weekBean.observe(this, Observer {
                it?.let(::showViewByData)
            })
        } else {
            mContributionViewModel.dayBean.observe(this, Observer {
                it?.let(::showViewByData)
            })
        }
    }

    private fun initListener() {
        sdv_first.onClickNew {
            // The rank is read from the current LiveData value when the click happens; getOrNull
            // keeps a short list from throwing, and index 0 is first place.
            getData()?.rankList?.getOrNull(0)?.let {
                jumpUser(it.userId)
            }
        }
        // The nickname reuses the avatar's handler, so both trigger the same action.
        tv_nickname_first.onClickNew {
            sdv_first.performClick()
        }
        sdv_second.onClickNew {
            getData()?.rankList?.getOrNull(1)?.let {
                jumpUser(it.userId)
            }
        }
        tv_nickname_second.onClickNew {
            sdv_second.performClick()
        }
        sdv_third.onClickNew {
            getData()?.rankList?.getOrNull(2)?.let {
                jumpUser(it.userId)
            }
        }
        tv_nickname_third.onClickNew {
            sdv_third.performClick()
        }
        sdv_header.onClickNew {
            // This id is always the session user's, so jumpUser shows the toast instead of opening
            // a card.
            jumpUser(SessionUtils.getUserId())
        }
        tv_nickname.onClickNew {
            sdv_header.performClick()
        }
    }

    private fun getData(): RankBean? {
        // Returns null until the observed LiveData has emitted.
        return if (week) mContributionViewModel.weekBean.value else mContributionViewModel.dayBean.value
    }

    private fun showViewByData(bean: RankBean) {
        // Padding and removeAt act on this copy, not on bean.rankList.
        val list = CopyOnWriteArrayList(bean.rankList)
        // Example: with 4 ranks, 6 empty SingleRank entries are added to reach 10, and after the
        // podium takes three the adapter receives 7. With more than 10 ranks, nothing is added.
        for (i in 0 until 10 - list.size) {
            list.add(SingleRank())
        }
        if (list.isNotEmpty()) {
            val data = list.removeAt(0)
            showTopUserView(data, sdv_first, sdv_first_frame, tv_nickname_first, tv_contribution_first)
        }
        if (list.isNotEmpty()) {
            val data = list.removeAt(0)
            showTopUserView(data, sdv_second, sdv_second_frame, tv_nickname_second, tv_contribution_second)
        }
        if (list.isNotEmpty()) {
            val data = list.removeAt(0)
            showTopUserView(data, sdv_third, sdv_third_frame, tv_nickname_third, tv_contribution_third)
        }
        // Any padded placeholders that are left also appear as rows.
        mAdapter.setNewInstance(list)

        val mine = bean.rankInfo
        // A userId of 0 in rankInfo means there is no entry for the current user, so the bottom
        // bar is hidden.
        if (mine.userId == 0L) {
            view_bottom.hide()
        } else {
            view_bottom.show()
            sdv_header.setImage(mine.headPic, mine.headFrame, 50, 68)
            tv_rank.setTFDinCdc2()
            tv_nickname.text = mine.nickname
            // The literal non-ranked text is shown at 12sp, and any other ranking at 20sp.
            if (mine.ranking == "未上榜") {
                tv_rank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            } else {
                tv_rank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }
            tv_rank.text = mine.ranking
            tv_contribution.text = "贡献值：${StringHelper.formatNumTwoDecimalsWithUp(mine.score)}"
        }
    }

    private fun showTopUserView(rank: SingleRank, sdv: SimpleDraweeView, frame: SimpleDraweeView,
                                nickname: TextView, contribution: TextView
    ) {
        // Placeholder entries with userId 0 leave the podium views unchanged.
        if (rank.userId != 0L) {
            sdv.loadImage(rank.headPic, 90f, 90f)
            frame.loadImageNoResize(rank.headFrame)
            nickname.text = rank.nickname
            nickname.textColor = Color.WHITE
            contribution.text = "贡献值：${StringHelper.formatNumTwoDecimalsWithUp(rank.score)}"
        }
    }

    private fun jumpUser(userId: Long) {
        // Placeholder ranks carry id 0, so clicking them does nothing.
        if (userId == 0L) {
            return
        }
        if (userId != SessionUtils.getUserId()) {
            mGroupConversationViewModel.showUserCardId.value = userId
            mContributionViewModel.dismissFlag.value = true
        } else ToastUtils.show("不能对自己进行操作")
    }
}
