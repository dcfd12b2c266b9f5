/*
 * Shows a bottom sheet that lists the users guarding one user, with a header view about the top
 * guard that can offer guard buttons. newInstance puts the user id, nickname and head picture into
 * the arguments. onViewCreated reads the id and asks GuardListViewModel for the list. The observed
 * mRData result then fills the adapter and the header. Each header button builds a GuardInfoBean
 * from the latest mRData value plus the arguments and opens GuideToGardDialog. An OpenGuardResult
 * event from EventBus queries the list again.
 */
package com.veldalin.jiuliao.core.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseBottomSheetFragment
import com.veldalin.jiuliao.common.bean.beans.GuardInfoBean
import com.veldalin.jiuliao.common.bean.beans.GuardListInfo
import com.veldalin.jiuliao.common.bean.beans.GuardUserBean
import com.veldalin.jiuliao.common.bean.beans.OpenGuardResult
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.GuardListViewModel
import com.veldalin.jiuliao.core.viewmodel.HomePageViewModel
import kotlinx.android.synthetic.main.fragment_guard_list.*
import kotlinx.android.synthetic.main.view_guard_top.view.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.setBackgroundColorResource

/**
 * 功能描述：守护列表
 *
 */
class GuardListFragment : BaseBottomSheetFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_guard_list
    }

    /**
     * Stays 0 until onViewCreated reads it from the arguments. The event handler and both header
     * buttons use it.
     */
    private var userId: Long = 0

    companion object {
        /**
         * The keys are the IntentParamKey enum names. The nickname and picture are only read back
         * when a header button is tapped, and if either is missing the tap does nothing.
         */
        fun newInstance(userId: Long, nickname: String, headPic: String): GuardListFragment {
            val args = Bundle()
            args.putLong(IntentParamKey.USER_ID.name, userId)
            args.putString(IntentParamKey.NICK_NAME.name, nickname)
            args.putString(IntentParamKey.IMAGE.name, headPic)

            val fragment = GuardListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to this fragment. The activity-scoped HomePageViewModel below is shared, and its
     * mineHomePage flag decides whether okText is shown.
     */
    private val mViewModel: GuardListViewModel by viewModels()

    private val mHomePageViewModel: HomePageViewModel by activityViewModels()

    /**
     * Inflated once, with no parent, so the same instance serves as the adapter header across
     * every reload.
     */
    private val headView: View by lazy {
        LayoutInflater.from(requireContext()).inflate(R.layout.view_guard_top, null)
    }

    /**
     * Called only because isRegisterEventBus returns true. Any OpenGuardResult reloads the list
     * for the current userId, and the result's content is not used.
     */
    @Subscribe
    fun receiveOpenGuard(result: OpenGuardResult) {
        mViewModel.queryGdList(userId)
    }

    private val mAdapter by lazy {
        object : BaseQuickAdapter<GuardUserBean, BaseViewHolder>(R.layout.item_guards) {
            override fun convert(holder: BaseViewHolder, item: GuardUserBean) {
                holder.setText(R.id.tv_nickname, item.nickname.toString())
                    .setText(R.id.tv_days_number, "剩余天数：${item.surplusDays}")
                holder.getView<SimpleDraweeView>(R.id.sdv_header).loadImage(item.headPic, 60f, 60f)

                // adapterPosition counts the header once it is added. Position 1 shows "NO.2",
                // position 2 shows "NO.3", and every other row hides the label.
                when (holder.adapterPosition) {
                    1 -> {
                        holder.setGone(R.id.tv_action, false)
                        holder.setText(R.id.tv_action, "NO." + (holder.adapterPosition + 1))
                    }
                    2 -> {
                        holder.setGone(R.id.tv_action, false)
                        holder.setText(R.id.tv_action, "NO." + (holder.adapterPosition + 1))

                    }
                    else -> {
                        holder.setGone(R.id.tv_action, true)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        // The white background and loading state are set before the query, so they show until
        // mRData first reports.
        state_pager_view.setBackgroundColorResource(R.color.white)
        state_pager_view.showLoading()

        // With no arguments, userId stays 0, no query is made, and the page stays in loading.
        arguments?.let {
            userId = it.getLong(IntentParamKey.USER_ID.name)
            mViewModel.queryGdList(userId)
        }

    }

    override fun initViews() {
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = mAdapter
        mAdapter.onAdapterClickNew { baseQuickAdapter, view, i ->

        }
        // Lets the header and the empty view show together when guardList is empty.
        mAdapter.headerWithEmptyEnable = true
        val emptyView = MixedHelper.getEmptyView(requireContext(), "没有更多了!", true)
        mAdapter.setEmptyView(emptyView)

        headView.okText.onClickNew {
            // Does nothing until mRData holds data whose topGuardInfo is present. The bean pairs
            // the top guard's fields with this fragment's user id, nickname and picture.
            mViewModel.mRData.value?.t?.topGuardInfo?.let { topGuardInfo ->
                arguments?.getString(IntentParamKey.NICK_NAME.name)?.let { nickname ->
                    arguments?.getString(IntentParamKey.IMAGE.name)?.let { image ->
                        val bean = GuardInfoBean(
                            topGuardInfo.userId,
                            topGuardInfo.nickname,
                            topGuardInfo.needNum,
                            topGuardInfo.headPic,
                            topGuardInfo.action,
                            topGuardInfo.needBeans,
                            topGuardInfo.giftPic,
                            userId,
                            nickname,
                            image
                        )
                        GuideToGardDialog.newInstance(bean)
                            .show(childFragmentManager, "GuideToGardDialog")
                    }
                }
            }

        }
        headView.tv_continue_guard.onClickNew {
            // Unlike okText, this passes 0 and 1 where okText passes the top guard's userId and
            // needNum, and it adds unitDays and hideGuard.
            mViewModel.mRData.value?.t?.topGuardInfo?.let { topGuardInfo ->
                arguments?.getString(IntentParamKey.NICK_NAME.name)?.let { nickname ->
                    arguments?.getString(IntentParamKey.IMAGE.name)?.let { image ->
                        val bean = GuardInfoBean(
                            0,
                            topGuardInfo.nickname,
                            1,
                            topGuardInfo.headPic,
                            topGuardInfo.action,
                            topGuardInfo.needBeans,
                            topGuardInfo.giftPic,
                            userId,
                            nickname,
                            image,
                            topGuardInfo.unitDays,
                            topGuardInfo.hideGuard
                        )
                        GuideToGardDialog.newInstance(bean)
                            .show(childFragmentManager, "GuideToGardDialog")
                    }
                }
            }

        }
    }

    /**
     * The sheet has a fixed height of 468 dp, converted to pixels.
     */
    override fun getHeight() = dp2px(468)

    private fun initViewModel() {
        // 守护列表数据回调
        mViewModel.mRData.observe(this, Observer {
            // On failure the state page shows the error's busiMessage, or empty text when there is
            // none.
            if (it.isSuccess()) loadDataSuccess(it.requireT()) else {
                state_pager_view.showError(errorTxt = it.error?.busiMessage ?: "")
            }
        })

    }

    private fun loadDataSuccess(info: GuardListInfo) {
        requireView().findViewById<StatePageView>(R.id.state_pager_view).showSuccess()
        // Replaces the whole list rather than appending, so a reload after an event shows fresh
        // data.
        mAdapter.setNewInstance(info.guardList)
        headView.tv_surplus_days.text = "剩余天数：${info.topGuardInfo.surplusDays}"

        // An empty picture leaves whatever image the header already had.
        if (info.topGuardInfo.headPic.isNotEmpty()) {
            headView.sdv_guard_head.loadImage(info.topGuardInfo.headPic, 99f, 99f)
        }
        headView.tv_user_name.text = info.topGuardInfo.nickname
        // The open button shows only when an action is present and the page is not the viewer's
        // own home page.
        if (info.topGuardInfo.action.isNotEmpty() && !mHomePageViewModel.mineHomePage) {
            headView.okText.show()
        } else {
            headView.okText.hide()
        }
        // Reloads reuse headView, so this check keeps it from being added twice.
        if (!mAdapter.hasHeaderLayout()) {
            mAdapter.addHeaderView(headView)
        }
        // Only "GoOn" changes the header. Other actions neither hide tv_continue_guard nor reset
        // the titles, so those keep any values set by an earlier load.
        if (info.topGuardInfo.action == "GoOn") {
            headView.tv_continue_guard.show()
            headView.tv_title.text = "ta的守护"
            headView.tv_guard.text = "守护"
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }


}
