/*
 * Shows one paged list of posts chosen from its arguments: a group, a user, the activity tab or a
 * square tab type, each loaded through DynamicTabViewModel. Responses arrive on dataList, which
 * also carries ads and groups for an optional banner header, or on postList. Both go through
 * render, which chooses between replacing, appending, the empty page and the error page. Scroll
 * state is written to an activity-shared ScrollStateViewModel, and post changes made elsewhere
 * (deletes, likes) arrive through HuanViewModelManager and are patched into the adapter. Child
 * clicks open profiles, media, likes, greetings, gifts and groups, and a long press offers delete
 * or report.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.base.BaseFragment
import com.veldalin.jiuliao.common.base.dialog.BottomActionDialog
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.BottomAction
import com.veldalin.jiuliao.common.bean.beans.DynamicItemBean
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.bean.beans.PhotoBean
import com.veldalin.jiuliao.common.bean.events.LoginEvent
import com.veldalin.jiuliao.common.bean.events.ShareSuccessEvent
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.SquareTabType
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onAdapterChildClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.image.ImageActivity
import com.veldalin.jiuliao.common.ui.video.VideoActivity2
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.viewmodel.SendGiftViewModel
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.PADynamicListAdapter
import com.veldalin.jiuliao.core.viewmodel.ScrollStateViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态列表：广场的一个tab（tab.typeCode），圈子（groupId），或某个用户的动态（userId）
 */
open class DynamicTabFragment : BaseFragment() {

    companion object {
        private const val GROUP_ID = "GROUP_ID"

        /**
         * Always passes false for the management flag; only callers of args, such as
         * PADynamicTabFragment, can set it.
         */
        fun newInstance(tab: PagerTab?, userId: Long = 0L, groupId: Long? = null): DynamicTabFragment =
            DynamicTabFragment().apply { arguments = args(tab, groupId, userId, false) }

        /**
         * Shared argument builder: the tab, user id and management flag are always written, the
         * group id only when one is given.
         */
        internal fun args(tab: PagerTab?, groupId: Long?, userId: Long, isManger: Boolean) = Bundle().apply {
            putParcelable(IntentParamKey.TAB_TYPE.name, tab)
            // Left out when null so the reader can tell "no group" from group 0 by whether the key
            // is present.
            groupId?.let { putLong(GROUP_ID, it) }
            putLong(IntentParamKey.USER_ID.name, userId)
            putBoolean(IntentParamKey.OPERATE.name, isManger)
        }
    }

    /**
     * Scoped to this fragment, so every tab page keeps its own list state.
     */
    private val mViewModel: DynamicTabViewModel by viewModels()

    //滑动状态VM，与Activity共享
    private val mScrollStateViewModel: ScrollStateViewModel by activityViewModels()

    //送礼面板的VM，与Activity共享（同礼物墙）
    private val mSendGiftViewModel: SendGiftViewModel by activityViewModels()
    /**
     * Created on the first gift tap and reused afterwards; later taps only change the target user
     * in the shared SendGiftViewModel.
     */
    private var mSendGiftFragment: BaseDialogFragment? = null

    private val tab by lazy { arguments?.getParcelable<PagerTab>(IntentParamKey.TAB_TYPE.name) }
    /**
     * Null unless the key exists, so a groupId of 0 that was passed still selects the group list
     * in load.
     */
    private val groupId by lazy { arguments?.takeIf { it.containsKey(GROUP_ID) }?.getLong(GROUP_ID) }
    /**
     * 0 means no user, and load then skips the user list.
     */
    private val userId by lazy { arguments?.getLong(IntentParamKey.USER_ID.name) ?: 0L }

    /** 正在操作（删除、举报）的动态 */
    var currentItem: DynamicItemBean? = null

    private val mAdapter = PADynamicListAdapter()
    private val mBannerAdapter by lazy(BannerAdapterInitializer)
    private val mBannerDelegate by lazy(BannerItemClickDelegateProvider)
    private val mTopicAdapter by lazy(BannerTopicAdapterProvider(this))
    private val mActionListener by lazy(BottomDialogListenerProvider(this))
    private var mActionDialog: BottomActionDialog? = null

    private lateinit var mHeader: View
    private lateinit var mRecyclerView: RecyclerView

    override fun getLayoutId(): Int = R.layout.fragment_dynamic_tab

    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mRecyclerView = rootView.findViewById(R.id.rv_dynamic)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The management flag switches the adapter to its USER_DYNAMIC display.
        if (arguments?.getBoolean(IntentParamKey.OPERATE.name) == true) {
            mAdapter.showType = PADynamicListAdapter.USER_DYNAMIC
        }
        // Inflated against the RecyclerView but not attached; renderBanner adds it as the adapter
        // header only when there is something to show.
        mHeader = LayoutInflater.from(requireContext()).inflate(R.layout.header_dynamic_banner, mRecyclerView, false)
        mHeader.findViewById<BGABanner>(R.id.banner_ad).apply {
            setAdapter(mBannerAdapter)
            setDelegate(mBannerDelegate)
        }
        mHeader.findViewById<BGABanner>(R.id.banner_topic).setAdapter(mTopicAdapter)
        mRecyclerView.adapter = mAdapter
        // Each load-more asks the view model for the next page, and the answer comes back through
        // render.
        mAdapter.loadMoreModule.setOnLoadMoreListener { load(QueryType.LOAD_MORE) }
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 1 拖动中，0 停止：广场的发布按钮据此滑出、滑回
                if (newState == RecyclerView.SCROLL_STATE_IDLE) mScrollStateViewModel.scrollState.value = 0
                else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) mScrollStateViewModel.scrollState.value = 1
            }
        })
        // Observers are attached before the first INIT load so its response is rendered.
        initViewModel()
        load(QueryType.INIT)
    }

    override fun initEvents(rootView: View) {
        // Positions that no longer map to an item are ignored.
        mAdapter.onAdapterChildClickNew { _, view, position ->
            val item = mAdapter.getItemOrNull(position) ?: return@onAdapterChildClickNew
            when (view.id) {
                R.id.header_pic -> ARouter.getInstance().build("/core/activity/HomePageActivity")
                    .withLong("UserId", item.userId).navigation()
                // 自己的动态有人赞过时看谁赞了；别人的动态点赞，已赞过的不再请求（服务端的赞是切换的）
                R.id.tv_follow_num -> if (item.userId == SessionUtils.getUserId() && item.praiseNum > 0) {
                    DynamicZanListDialogFragment.newInstance(item.postId, false, item.userId).show(requireActivity(), "DynamicZanListDialogFragment")
                } else if (!item.hasPraise) HuanViewModelManager.huanQueViewModel.praise(item.postId)
                // The single-photo view opens the gallery at index 0 with every picture of the
                // post.
                R.id.sdv_photo -> ImageActivity.start(requireActivity(), 0, item.picList.map { StringHelper.getOssImgUrl(it.pic) })
                R.id.fl_video -> VideoActivity2.start(requireActivity(), StringHelper.getOssVideoUrl(item.videoUrl))
                R.id.iv_hello -> mViewModel.sayHello(item)
                // 送礼面板，打开方式同礼物墙
                R.id.tv_send_gift -> if (item.userId == SessionUtils.getUserId()) ToastUtils.show("不能给自己送礼物") else {
                    // The dialog comes from the router once; if it is not a BaseDialogFragment,
                    // the cast gives null and nothing is shown.
                    if (mSendGiftFragment == null) {
                        mSendGiftFragment = ARouter.getInstance().build("/message/fragment/SendGiftFragment")
                            .withLong("UserId", item.userId).withString("source_type", "Post").navigation() as? BaseDialogFragment
                    }
                    // The target user is set before show so the shared gift panel sends to the
                    // tapped author.
                    mSendGiftViewModel.targetUserId.value = item.userId
                    mSendGiftFragment?.show(requireActivity(), "SendGiftFragment")
                }
                // Posts without a group ignore this click.
                R.id.tv_circle_name -> item.group?.let {
                    ARouter.getInstance().build("/core/activity/CircleDynamicActivity")
                        .withLong(IntentParamKey.ID.name, it.groupId).navigation(requireActivity())
                }
            }
        }
        mAdapter.mOnItemAdapterListener = object : PADynamicListAdapter.OnItemAdapterListener {
            override fun onPhotoClick(index: Int, position: Int, list: List<PhotoBean>) {
                // The gallery opens at the tapped photo's position.
                ImageActivity.start(requireActivity(), position, list.map { StringHelper.getOssImgUrl(it.url) })
            }
        }
        // 长按一条动态：自己的可删除，别人的可举报
        mAdapter.setOnItemLongClickListener { _, _, position ->
            currentItem = mAdapter.getItemOrNull(position) ?: return@setOnItemLongClickListener false
            // currentItem keeps the pressed post for whichever action mActionListener receives;
            // own posts get delete, others get report.
            val action = if (currentItem?.userId == SessionUtils.getUserId()) BottomAction("delete", "删除") else BottomAction("report", "举报")
            mActionDialog = BottomActionDialog.create(mActionDialog, listOf(action), mActionListener)
            mActionDialog?.show(childFragmentManager, "BottomActionDialog")
            // Returning true consumes the long press, so no normal click follows.
            true
        }
    }

    private fun initViewModel() {
        // Ads and groups refresh the header only when data.t is present; render still runs so an
        // error can be shown.
        mViewModel.dataList.observe(viewLifecycleOwner, Observer { data ->
            data.t?.let { renderBanner(it.adList.orEmpty(), it.groupList) }
            render(data, data.t?.postList, data.t?.isPull, data.t?.hasMore)
        })
        mViewModel.postList.observe(viewLifecycleOwner, Observer { data ->
            render(data, data.t?.list, data.t?.isPull, data.t?.hasMore)
        })
        // Greeting results: a success opens a follow-up flow only when touchType is not empty.
        mViewModel.chatUpResult.observe(viewLifecycleOwner, Observer {
            if (it.isSuccess()) {
                if (it.requireT().touchType.isNotEmpty()) AppHelper.openTouch(it.requireT().touchType, it.requireT().touchValue, requireActivity())
            } else {
                //余额不足
                it.error?.let { error -> AppHelper.showBalanceNotEnoughFragment(error) }
            }
        })
        // Changes come from anywhere in the app; a post not in this list gives index -1 and is
        // skipped.
        HuanViewModelManager.huanQueViewModel.dynamicChangeResult.observe(viewLifecycleOwner, Observer { change ->
            val index = mAdapter.data.indexOfFirst { it.postId == change.postId }
            if (index < 0) return@Observer
            if (change.hasDelete) {
                mAdapter.removeAt(index)
                // Deleting the last post switches to the empty page.
                if (mAdapter.data.isEmpty()) showEmpty()
            } else if (change.praise == true && !mAdapter.data[index].hasPraise) {
                mAdapter.data[index].hasPraise = true
                // The notify that follows adds headerLayoutCount because adapter positions include
                // the banner header.
                mAdapter.data[index].praiseNum++
                mAdapter.notifyItemChanged(index + mAdapter.headerLayoutCount)
            }
        })
    }

    /**
     * Shared by both list sources. A failed response or a null list keeps what is shown and marks
     * load-more as failed, while a success replaces or appends.
     */
    private fun render(data: ReactiveData<*>, list: MutableList<DynamicItemBean>?, isPull: Boolean?, hasMore: Boolean?) {
        val state = requireView().findViewById<StatePageView>(R.id.state_pager_view)
        if (!data.isSuccess() || list == null) {
            // The error page only covers an empty list, and its retry button starts over with
            // INIT.
            if (mAdapter.data.isEmpty()) state.apply { show(); showError(btnClick = View.OnClickListener { load(QueryType.INIT) }) }
            mAdapter.loadMoreModule.loadMoreFail()
            return
        }
        // Only isPull true replaces; false or null appends.
        if (isPull == true) mAdapter.setList(list) else mAdapter.addData(list)
        if (mAdapter.data.isEmpty()) showEmpty() else state.hide()
        // loadMoreEnd(true) ends paging and hides the end footer once the server reports no more.
        if (hasMore == true) mAdapter.loadMoreModule.loadMoreComplete() else mAdapter.loadMoreModule.loadMoreEnd(true)
    }

    /**
     * Looks the state page up on each call, so it must run while the view exists.
     */
    private fun showEmpty() {
        requireView().findViewById<StatePageView>(R.id.state_pager_view).apply {
            show()
            showEmpty(emptyTxt = "暂无动态")
        }
    }

    /**
     * When a later response has content, the header removed below is added back by the check at
     * the end.
     */
    private fun renderBanner(ads: List<com.veldalin.jiuliao.common.bean.beans.AdInfoBean>, groups: List<com.veldalin.jiuliao.common.bean.beans.DynamicGroup>) {
        // 横幅广告和圈子（每页4个）都没有时去掉头部
        if (ads.isEmpty() && groups.isEmpty()) {
            mAdapter.removeHeaderView(mHeader)
            return
        }
        mHeader.findViewById<BGABanner>(R.id.banner_ad).apply {
            if (ads.isEmpty()) hide() else show()
            // Data is set even when the banner is hidden, so an empty list clears the old ads.
            setData(ads, null)
        }
        mHeader.findViewById<BGABanner>(R.id.banner_topic).apply {
            if (groups.isEmpty()) hide() else show()
            // Groups are paged four to a slide: 10 groups become slides of 4, 4 and 2.
            setData(R.layout.item_dynamic_topic_page, groups.chunked(4).map { it.toMutableList() }, null)
        }
        // The check keeps refreshes from adding the same header twice.
        if (!mAdapter.hasHeaderLayout()) mAdapter.addHeaderView(mHeader)
    }

    /**
     * Picks one source in order: a group id wins over a user id, then the activity tab, and
     * otherwise the square list for the tab type, which may be null.
     */
    private fun load(queryType: QueryType) {
        when {
            groupId != null -> mViewModel.requestGroupPostList(queryType, groupId, tab?.typeCode)
            userId != 0L -> mViewModel.requestUserPostList(queryType, userId)
            tab?.typeCode == SquareTabType.ACTIVITY -> mViewModel.requestActPostList(queryType)
            else -> mViewModel.requestPostList(queryType, tab?.typeCode)
        }
    }

    /**
     *滑到顶部并刷新
     */
    fun scrollToTopAndRefresh() {
        // Jumps without animation, then reloads the list with REFRESH.
        mRecyclerView.scrollToPosition(0)
        load(QueryType.REFRESH)
    }

    override fun onParentHiddenChanged(hidden: Boolean) {
        logger.info("onParentHiddenChanged=$hidden")
    }

    /**
     * 分享成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareSuccess(event: ShareSuccessEvent) {
        logger.info("分享成功 ${event.postId}")
    }

    /**
     * 登录后刷新列表（赞的状态随用户而变）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLoginCode(event: LoginEvent) {
        // A failed login leaves the list as it is.
        if (event.result) load(QueryType.REFRESH)
    }
}
