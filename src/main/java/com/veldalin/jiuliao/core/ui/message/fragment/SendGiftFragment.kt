/*
 * Presents a bottom sheet where the user picks a gift or a bag item, a quantity and, in family
 * context, a recipient. It sends the gift and then updates the balance, bag stock, level progress
 * and a continuous-send button. initViews wires listeners and LiveData observers first, then
 * doLoadGiftData asks SendGiftViewModel for the catalogue; its data observer runs refreshGiftView,
 * which splits each gift group into pages for giftViewPager, builds the tab list and page dots,
 * and preselects a gift. Bag items follow a parallel path through bagData_2, showBagData and
 * bagViewPager. A send goes sendGiftClick, realSendGift, viewModel.sendGift and returns through
 * the sendGiftSuccess or sendGiftError observers, which end in resetData clearing the in-flight
 * flags; selection state and the in-place catalogue copy in goodsCfgData are shared by nearly
 * every method.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.adapter.GiftCountAdapter
import com.veldalin.jiuliao.common.adapter.SimplePagerAdapter
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.GroupUserInfo
import com.veldalin.jiuliao.common.bean.MentionUserInfo
import com.veldalin.jiuliao.common.bean.beans.EggHitSumResult
import com.veldalin.jiuliao.common.bean.beans.GiftDataDto
import com.veldalin.jiuliao.common.bean.beans.GoodsOptionCount
import com.veldalin.jiuliao.common.bean.beans.GroupInfo
import com.veldalin.jiuliao.common.bean.beans.LastShowGiftStateBean
import com.veldalin.jiuliao.common.bean.beans.LiveGiftDto
import com.veldalin.jiuliao.common.bean.beans.SendGiftResult
import com.veldalin.jiuliao.common.bean.beans.TabItemInfo
import com.veldalin.jiuliao.common.bean.beans.UserUpLevelBean
import com.veldalin.jiuliao.common.bean.forms.SendChatGiftForm
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.ImageHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.helper.reportCrash
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.*
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.viewmodel.FirstRechargeViewModel
import com.veldalin.jiuliao.common.viewmodel.SendGiftTransformViewModel
import com.veldalin.jiuliao.common.viewmodel.SendGiftViewModel
import com.veldalin.jiuliao.common.widgets.CircleBarView
import com.veldalin.jiuliao.common.widgets.ContinuousGiftsButton
import com.veldalin.jiuliao.common.widgets.EventConstraintLayout
import com.veldalin.jiuliao.common.widgets.GiftTitleView
import com.veldalin.jiuliao.common.widgets.TwoValueProgressView
import com.veldalin.jiuliao.common.widgets.happybubble.BubbleDialog
import com.veldalin.jiuliao.common.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.FamilyMembersActivity
import com.veldalin.jiuliao.core.ui.message.activity.PrivateConversationActivity
import com.veldalin.jiuliao.core.ui.message.adapter.GiftAdapter
import com.veldalin.jiuliao.core.ui.message.viewmodel.EggSettingViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.GroupMentionViewModel
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import java.util.concurrent.TimeUnit

/**
 * Nearly every method looks its views up through requireView().findViewById, so it may only run
 * while the fragment has a view (requireView throws otherwise); every Rx chain started here is
 * bound to FragmentEvent.DESTROY.
 */
class SendGiftFragment : BaseDialogFragment() {

    /**
     * 送礼来源
     */
    var sourceType: String = ""
    override fun isRegisterEventBus(): Boolean = true

    override fun getLayoutId(): Int = R.layout.dialog_gift

    /**
     * Anchors the window at the bottom with MATCH_PARENT as the last size argument. With no target
     * user (targetUserId null or at most 0, so null becomes 0L) the background dim is cleared; a
     * positive id keeps the default dim.
     */
    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM, 0, ViewGroup.LayoutParams.MATCH_PARENT)
        if ((viewModel.targetUserId.value ?: 0L) <= 0) {
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * Latest GiftDataDto delivered by viewModel.data, then edited in place: beans after each send
     * or balance update, userExp after sends that stay below the next level, and bagChange as the
     * flag the package tab reads.
     */
    private var goodsCfgData: GiftDataDto? = null
    private var currentExpRefreshTime = 0L

    /**
     * 用于标记需要刷新背包：有的时候仅仅加载背包的时候无法判定有没有刷新，此时就先打个标志位，后面调用的时候再手动刷新背包
     */
    private var bagNeedRefresh = false

    /**
     * Assigned in initViews from sendCountLayout; other methods look the same view up directly.
     */
    private var mSendCountLayout: LinearLayout? = null

    /**
     * Order matters: observers are attached before anything can post data, sourceType is read from
     * the arguments before doLoadGiftData passes it on, and both pager adapters are set before
     * refreshGiftView or showBagData fill them.
     */
    override fun initViews() {
        initViewModel()
        // A missing argument gives ""; in family context showUserInfoView later overwrites it with
        // FamilyCard or FamilyMemberList.
        sourceType = arguments?.getString("source_type") ?: ""
        mSendCountLayout = requireView().findViewById(R.id.sendCountLayout)
        initListener()
        requireView().findViewById<ViewPager>(R.id.giftViewPager)?.adapter = viewPagerAdapter
        requireView().findViewById<ViewPager>(R.id.giftViewPager)?.addOnPageChangeListener(viewPagerChangeListener)
        // Starts in the no-target layout with the card hidden and the background anchored to
        // rootView; the targetUserId observer redraws it once a positive id arrives.
        showUserInfoView(0)
        requireView().findViewById<RecyclerView>(R.id.selectCountListView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.selectCountListView)?.adapter = selectCountAdapter
        requireView().findViewById<ViewPager>(R.id.bagViewPager)?.adapter = mBagViewPagerAdapter
        requireView().findViewById<ViewPager>(R.id.bagViewPager)?.addOnPageChangeListener(mBagViewPagerChangeListener)
        // A tap on an in-range count row stores that row's countValue and shows it on the label.
        // It then closes the list and reprojects the level bar, using the selected gift's per-unit
        // userExp as the price.
        selectCountAdapter.setOnItemClickListener { adapter, view, position ->
            if (ForceUtils.isIndexNotOutOfBounds(position, optionCountList)) {
                currentSelectCount = optionCountList[position].countValue
                requireView().findViewById<TextView>(R.id.sendCountLabel)?.text = currentSelectCount.toString()
                requireView().findViewById<RecyclerView>(R.id.selectCountListView)?.visibility = View.GONE

                //刷新进度条
                refreshProcessDataPreview(selectedGift?.userExp
                        ?: throw java.lang.NullPointerException(), currentSelectCount)
            }
        }
        // The count control stays disabled until selectedCurrentGift finds a gift with a
        // countItemList.
        changeCountViewToDisable()
        tmpShouldFee = 0
        // Runs last; its result arrives asynchronously through viewModel.data into
        // refreshGiftView.
        doLoadGiftData()
    }

    private fun initListener() {
        // Publishes the target id on the shared managerFlag and closes the sheet; showUserInfo
        // makes this button visible only when manageAuth is "True".
        requireView().findViewById<TextView>(R.id.tv_manager).onClickNew {
            mSendGiftTransformViewModel.managerFlag.value = viewModel.targetUserId.value
            dismiss()
        }
        // Adds the target as a mention in GroupMentionViewModel and closes; without chatUserInfo
        // or targetUserObj the tap does nothing and the sheet stays open.
        requireView().findViewById<TextView>(R.id.tv_user_attention).onClickNew {
            viewModel.chatUserInfo?.targetUserObj?.let {
                mGroupMentionViewModel.addMentionUser(MentionUserInfo(it.userId, it.nickname), true)
                dismiss()
            }
        }
        // showUserInfo sets this view's text and tag to the beOffMic or inviteOnMic variant and
        // hides it when neither applies.
        requireView().findViewById<TextView>(R.id.tv_home_pager_kick_out_voice).onClickNew(KickOutVoiceClick(this))

        // Opens the target's home page through AppHelper.openTouch with the OtherHomePage type and
        // the id as a string, then dismisses.
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_header).onClickNew {
            viewModel.chatUserInfo?.targetUserObj?.let {
                val userId = it.userId
                AppHelper.openTouch("OtherHomePage", userId.toString(), activity)
                dismiss()
            }
        }
        // Routes through the avatar's click, so both entry points share one path.
        requireView().findViewById<TextView>(R.id.tv_home_pager).onClickNew {
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_header).performClick()
        }
        requireView().findViewById<TextView>(R.id.tv_private).onClickNew {
            viewModel.chatUserInfo?.targetUserObj?.let {
                PrivateConversationActivity.newInstance(requireActivity(), it.userId, it.nickname)
                dismiss()
            }
        }
        //拦截背景
        requireView().findViewById<ConstraintLayout>(R.id.con_user_info).onClickNew(UserInfoNoopClick)
        // A second tap on an already selected package tab returns at once. The bag is refetched
        // only when flagged changed or never loaded, and the flag is then cleared so the next open
        // reuses mBagData. After that the BAG entry is highlighted in the indicator, the gift
        // pager is hidden with inVisible, and the bag pager and its dots are shown.
        requireView().findViewById<GiftTitleView>(R.id.gtv_package).onClickNew {
            if (requireView().findViewById<GiftTitleView>(R.id.gtv_package).isSelected) {
                return@onClickNew
            }
            if (goodsCfgData?.bagChange == true || mBagData.isEmpty()) {
                viewModel.getBagData()
                goodsCfgData?.bagChange = false
            }
            selPackage(true)
            // With three gift groups, tabList ends with BAG at index 3, so the indicator is moved
            // to 3.
            tabList.forEachIndexed { index, tabItemInfo ->
                if (tabItemInfo.typeCode == BAG_TYPE_CODE) {
                    requireView().findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(index)
                }
            }
            requireView().findViewById<ViewPager>(R.id.giftViewPager).inVisible()
            // showDotter with false always hides the gift dots; the bag dots appear only when the
            // bag has two or more pages.
            showDotter(requireView().findViewById(R.id.dotter), false)
            requireView().findViewById<ViewPager>(R.id.bagViewPager).show()
            showDotter(requireView().findViewById(R.id.dotter_bag), true)
        }
        requireView().findViewById<TextView>(R.id.tv_privilege).onClickNew(PrivilegeNoopClick)
        requireView().findViewById<LinearLayout>(R.id.ll_chose_user).onClickNew {
            // Starts FamilyMembersActivity for a result with request code 4097, passing familyId
            // under ID and 2 under MODE.
            AnkoInternals.internalStartActivityForResult(requireActivity(), FamilyMembersActivity::class.java, 4097, arrayOf(IntentParamKey.ID.name to familyId, IntentParamKey.MODE.name to 2))
        }
        // Only ACTION_DOWN with a gift selected toggles the count list and consumes the touch; any
        // other event, or no selection, returns false and lets the touch pass on.
        requireView().findViewById<LinearLayout>(R.id.sendCountLayout)?.onTouch { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN && selectedGift != null) {
                doCountListLoadData()
                return@onTouch true
            }
            false
        }
        // The strip above the sheet dismisses it on the first touch-down.
        requireView().findViewById<View>(R.id.view_top)?.onTouch { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                dismiss()
                return@onTouch true
            }
            false
        }
        //将事件拦截掉
        requireView().findViewById<EventConstraintLayout>(R.id.send_gift_container)?.setOnClickListener {
            hideCountListView()
        }
        requireView().findViewById<LinearLayout>(R.id.balance_layout)?.onClickNew(BalanceRechargeClick)
        requireView().findViewById<ImageView>(R.id.mengdou_icon).onClickNew(BeansIconRechargeClick)


        // The send button and the continuous-send button share one lazily built listener.
        requireView().findViewById<Button>(R.id.sendActionBtn)?.setOnClickListener(sendGiftClick)
        requireView().findViewById<ContinuousGiftsButton>(R.id.liansong)?.setOnClickListener(sendGiftClick)

        // When the countdown animation finishes, the combo button gives way to the normal send
        // controls again.
        requireView().findViewById<ContinuousGiftsButton>(R.id.liansong).setListener(object : CircleBarView.OnAnimationListener {
            override fun onFinish() {
                logger.info("连送按钮播完隐藏")
                hideLiansong()
            }

            override fun changeProgress(interpolatedTime: Float) {
            }
        })

        // Follows the selected gift's tip target after setting resetGiftDialog; nothing happens
        // without a selected gift or when it has no tips object.
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_tips_btn).onClickNew {
            val giftDto = selectedGift
            if (giftDto != null) {
                val tip = giftDto.tips
                if (tip != null) {
                    mSendGiftTransformViewModel.resetGiftDialog.value = true
                    AppHelper.openTouch(tip.touchType, tip.touchValue, requireActivity())
                }
            }
        }
        // The routed destination is shown only when ARouter returns a BaseDialogFragment; any
        // other result is ignored.
        requireView().findViewById<ImageView>(R.id.iv_gift_bag).onClickNew {
            ARouter.getInstance().build("/core/fragment/GiftBagRechargeFragment").navigation().let { serialize ->
                if (serialize is BaseDialogFragment) {
                    serialize.show(requireActivity().supportFragmentManager, "GiftBagRechargeFragment")
                }
            }
        }
    }

    /**
     * Uses the opposite condition to the package tab. When the bag is flagged changed or still
     * empty nothing is fetched here, because the package tab fetches in exactly those cases;
     * otherwise the loaded bag is reloaded.
     */
    private fun refreshPackage() {
        if (goodsCfgData?.bagChange == true || mBagData.isEmpty()) {
            return
        }
        viewModel.getBagData()
    }


    /**
     * Toggles a per-gift "explain shown" marker held in EggSettingViewModel. If the stored marker
     * already names the selected gift and is showing, it is flipped to false and the method stops.
     * Otherwise the marker, reused or new, takes the selected gift id (0 with none) and showed =
     * true.
     */
    private fun showGiftExplain(view: View) {
        val lastShowState = mEggSettingViewModel?.mCurrentGiftLastClickShowExplainBean?.value
        if (lastShowState != null && lastShowState.chatGiftId == selectedGift?.chatGiftId && lastShowState.showed) {
            lastShowState.showed = false
            return
        }
        val state = lastShowState ?: LastShowGiftStateBean()
        state.chatGiftId = selectedGift?.chatGiftId ?: 0

        state.showed = true
        mEggSettingViewModel?.mCurrentGiftLastClickShowExplainBean?.value = state

        // Screen rectangle of the anchor view: a view at (100, 400) sized 50 by 30 gives right 150
        // and bottom 430.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.width
        val bottom = top + view.height
    }

    /**
     * Each is created on first access through createViewModelLazy, with the store and factory
     * objects built from this fragment.
     */
    private val mEggSettingViewModel: EggSettingViewModel by createViewModelLazy(EggSettingViewModel::class, SendGiftFragmentEggSettingViewModelStore(this), SendGiftFragmentEggSettingViewModelFactory(this))
    private val mFirstRechargeViewModel: FirstRechargeViewModel by createViewModelLazy(FirstRechargeViewModel::class, SendGiftFragmentFirstRechargeViewModelStore(this), SendGiftFragmentFirstRechargeViewModelFactory(this))
    private val mSendGiftTransformViewModel: SendGiftTransformViewModel by createViewModelLazy(SendGiftTransformViewModel::class, SendGiftFragmentSendGiftTransformViewModelStore(this), SendGiftFragmentSendGiftTransformViewModelFactory(this))

    /**
     * Taken from HuanViewModelManager when the fragment is constructed, not through a ViewModel
     * store.
     */
    private val mVoiceChatViewModel = HuanViewModelManager.phoneCallViewModel

    private val mGroupMentionViewModel: GroupMentionViewModel by createViewModelLazy(GroupMentionViewModel::class, SendGiftFragmentGroupMentionViewModelStore(this), SendGiftFragmentGroupMentionViewModelFactory(this))

    internal val mFamilyVoiceRoomViewModel = HuanViewModelManager.familyVoiceRoomViewModel

    /**
     * Both are released in onDestroy.
     */
    private var mMCDispose: Disposable? = null
    private var mMCBubble: BubbleDialog? = null

    private fun initViewModel() {
        // Null values are skipped, which matters because onDestroy resets data to null.
        viewModel.data.observe(this, Observer { gift ->
            gift?.let {
                this.refreshGiftView(it)
            }
        })
        // Any entry with changeMark sets bagNeedRefresh before the list is drawn, so a later
        // refreshBag knows to prune empty entries.
        viewModel.bagData_2.observe(this, Observer { gifts: List<LiveGiftDto>? ->
            //先判断有没有改变背包
            gifts?.forEach {
                if (it.changeMark) {
                    bagNeedRefresh = true
                }
            }
            gifts?.let {
                this.showBagData(it)
            }
        })
        // A change while the package tab is not selected puts a dot on the tab and sets
        // goodsCfgData.bagChange so the next tab open refetches. The raw value, including false or
        // null, is always forwarded to bagChangeTag.
        viewModel.bagChangeState.observe(this, Observer { refresh: Boolean? ->
            if (refresh == true) {
                if (requireView().findViewById<GiftTitleView>(R.id.gtv_package)?.isSelected != true) {
                    requireView().findViewById<GiftTitleView>(R.id.gtv_package)?.showDot(true)
                    goodsCfgData?.bagChange = true
                }
            }
            mSendGiftTransformViewModel.bagChangeTag.value = refresh

        })

        // Fires after the seal dialog confirms. It sends viewModel.sealCount units with fromSeal =
        // true so realSendGift skips the seal prompt, then resets sealCount to 1 and clears the
        // LiveData so re-observing cannot send again.
        viewModel.confirmSealGift.observe(this, Observer { gift: LiveGiftDto? ->
            gift?.let {
                realSendGift(it, viewModel.sealCount, true)
                viewModel.sealCount = 1
                viewModel.confirmSealGift.value = null
            }
        })
        // Success handling runs in a fixed order: close a visible seal dialog, handle bag changes
        // and forward any animation. Then sendGiftSuccess updates balance, stock, the combo button
        // and progress, and only after that is a result branch chosen.
        viewModel.sendGiftSuccess.observe(this, Observer {
            it?.let { result ->
                if (mSealFragment?.isVisible == true) {
                    mSealFragment?.dismiss()
                    ToastUtils.show("盖章成功")
                }

                // A send from the bag reloads the bag at once; a normal send that changes the bag
                // only raises bagChangeState, which marks the package tab.
                if (result.bagChange) {
                    if (result.form?.fromBag == "True") {
                        viewModel.getBagData()
                    } else {
                        viewModel.bagChangeState.value = true
                    }
                }

                if (result.specialParams.webpUrl.isNotEmpty()) {
                    mSendGiftTransformViewModel.animationGiftResult.value = result.specialParams
                }

                result.form?.let { form ->
                    sendGiftSuccess(result, form)

                    // There are three outcomes. A prize (prizeBeans > 0 with a non-empty
                    // prizeList) shows the egg result and resets after 500 ms; a non-empty
                    // feedbackList updates bag counts and resets after 500 ms; anything else
                    // resets at once. Bag counts are patched in place only when the result did not
                    // flag bagChange.
                    if (result.prizeBeans > 0 && result.prizeList.isNotEmpty()) {
                        showResult(result)
                        if (!result.bagChange) {
                            refreshNewGiftCount(result)
                        }
                    } else if (result.feedbackList != null && result.feedbackList!!.isNotEmpty()) {
                        if (!(result.feedbackList.isNullOrEmpty())) {
                            refreshNewGiftCount(result)
                            showBoxReward(result)
                        }
                    } else {
                        resetData()
                    }
                }
            }
        })
        // The send state is reset first, so the button text and flags are restored before any
        // error dialog appears.
        viewModel.sendGiftError.observe(this, Observer {
            resetData()
            it?.let { throwable -> sendGiftError(throwable) }
        })
        viewModel.familyId.observe(this, Observer {
            // A null family id becomes 0, which showUserInfoView and realSendGift treat as outside
            // a family.
            familyId = it ?: 0
        })
        // Each changed id is searched for in the catalogue groups, and if one is the selected
        // gift, showSelectGiftWithId reselects it so the tip area redraws. ids.remove removes by
        // value, and the search stops once every id has been found. For ids [5, 9] with 9
        // selected, 9 triggers a reselect and the loop ends. The value is cleared afterwards.
        mEggSettingViewModel.updateTipsData.observe(this, Observer {
            //礼物提示数据发生变化，刷新选中礼物的提示
            it?.let { tips ->
                val ids = ArrayList<Int>(tips.size)
                val map = mutableMapOf<Int, String?>()
                tips.forEach {
                    ids.add(it.giftId)
                    map[it.giftId] = it.tips
                }
                goodsCfgData?.giftGroupList?.let { groups ->
                    loop1@ for (mbs in groups) {
                        loop2@ for (item in mbs.giftList) {
                            val gid = item.chatGiftId
                            if (ids.contains(gid)) {
                                //已经找到了一项 删除并处理
                                ids.remove(gid)
                                if (gid == selectedGift?.chatGiftId) {
                                    //当选择中有这个礼物的时候 唯一有需要做的事情是刷新可能显示的tipHolder 使用showSelect方法即可
                                    showSelectGiftWithId(gid)
                                }
                                if (ids.isEmpty()) {
                                    break@loop1
                                }
                            }
                        }
                    }
                }
                mEggSettingViewModel.updateTipsData.value = null
            }


        })

        // showResult feeds this; each non-null value opens a new EggResultFragment on the child
        // fragment manager.
        viewModel.eggResultData.observe(this, Observer {
            it?.let {
                val eggResultFragment = EggResultFragment.newInstance(it)
                eggResultFragment.show(childFragmentManager, "EggResultFragment")
            }
        })
        // Updates both the label and goodsCfgData.beans, so later reads see the same balance.
        viewModel.balance.observe(this) {
            logger.info("Player balance = $it")
            it?.let {
                setBalanceLabelValue(it)
            }
        }

        viewModel.queryUserInfo.observe(this) {
            it?.let {
                showUserInfo(it)
            }
        }
        // Values drive the combo button's ring; exactly 1f means the countdown is over and the
        // button is hidden.
        viewModel.lianSongTime.observe(this) {
            it?.let {
                requireView().findViewById<ContinuousGiftsButton>(R.id.liansong)?.postInvalidate(it)
                //倒计时完成 看要不要隐藏掉
                if (it == 1f) {
                    hideLiansong()
                }
            }
        }
        // Caches the target in viewModel.chatUserInfo, which realSendGift and the card buttons
        // require. A missing or non-positive user id shows the choose-recipient prompt. Otherwise
        // the avatar and nickname are shown, and names over three characters are cut to two plus
        // "...": "abcd" shows "ab..." while "abc" stays whole.
        viewModel.userExtraData.observe(this) {
            it?.let {
                viewModel.chatUserInfo = it
                val userobj = viewModel.chatUserInfo?.targetUserObj

                if ((userobj?.userId ?: 0) <= 0) {
                    requireView().findViewById<TextView>(R.id.tv_choose_attention).show()
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_header_user).hide()
                    requireView().findViewById<TextView>(R.id.tv_nickname_send_gift).hide()

                } else if (userobj != null) {
                    requireView().findViewById<TextView>(R.id.tv_choose_attention).hide()
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_header_user).show()
                    requireView().findViewById<TextView>(R.id.tv_nickname_send_gift).show()
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_header_user).loadImage(userobj.headPic, 20f, 20f)
                    if (userobj.nickname.length > 3) {
                        requireView().findViewById<TextView>(R.id.tv_nickname_send_gift).text = userobj.nickname.substring(0, 2) + "..."
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_nickname_send_gift).text = userobj.nickname
                    }
                }
            }
        }

        // One-shot signal: it is handled, then cleared to null so it does not fire again on
        // re-observation.
        mSendGiftTransformViewModel.refreshBag.observe(this) {
            it?.let {
                refreshPackage()
                mSendGiftTransformViewModel.refreshBag.value = null
            }
        }
        // Every value redraws the card layout; only a positive id triggers queryUserInfo, using
        // the familyId known at that moment.
        viewModel.targetUserId.observe(this, Observer {
            showUserInfoView(it ?: 0)
            if ((it ?: 0) > 0) {
                viewModel.queryUserInfo(it!!, familyId)
            }
        })
        // Ignored while no pages are built yet, because showSelectGiftWithId returns early.
        // refreshGiftView reads this value again after loading, so the request still applies.
        viewModel.openGiftViewWithSelect.observe(this, Observer<Int> {
            if ((it ?: 0) > 0) {
                showSelectGiftWithId(it!!)
            }
        })
        // A CALL_CLOSE voice state asks for a bag reload, subject to refreshPackage's conditions.
        mVoiceChatViewModel.currentVoiceState.observe(this) {
            it?.let {
                if (it == "CALL_CLOSE") {
                    refreshPackage()
                }
            }
        }

        // Only a successful result not yet consumed shows the toast and dismisses.
        mFamilyVoiceRoomViewModel.kickMicResult.observe(this, Observer {
            if (it.isSuccess() && it.isNew()) {
                it.requireT()
                ToastUtils.show("操作成功")
                dismiss()
            }
        })


    }

    /**
     * 展示的用户信息布局
     */
    private fun showUserInfoView(targetUserId: Long) {
        // The background's top is tied to the user card when a target exists and to rootView
        // otherwise; reassigning layoutParams makes the change take effect.
        val layoutParams = requireView().findViewById<View>(R.id.view_bg).layoutParams as? ConstraintLayout.LayoutParams
        if (targetUserId > 0) {
            layoutParams?.topToTop = R.id.con_user_info
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_header).show()
            requireView().findViewById<ConstraintLayout>(R.id.con_user_info).show()
            requireView().findViewById<SimpleDraweeView>(R.id.header_photo_frame).show()
        } else {
            layoutParams?.topToTop = R.id.rootView
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_header).hide()
            requireView().findViewById<ConstraintLayout>(R.id.con_user_info).hide()
            requireView().findViewById<SimpleDraweeView>(R.id.header_photo_frame).hide()
        }
        requireView().findViewById<View>(R.id.view_bg).layoutParams = layoutParams
        // The recipient picker shows only inside a family and with no target chosen.
        if (familyId > 0 && targetUserId <= 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_chose_user).show()
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_chose_user).hide()
        }
        // Inside a family, the source label follows card visibility, which here mirrors the id: a
        // target gives FamilyCard, none gives FamilyMemberList. Outside a family, sourceType keeps
        // the value read from the arguments.
        if (familyId > 0) {
            requireView().findViewById<TextView>(R.id.tv_user_attention).show()
            sourceType = if (requireView().findViewById<ConstraintLayout>(R.id.con_user_info).visibility == View.VISIBLE) {
                "FamilyCard"
            } else "FamilyMemberList"
        } else {
            requireView().findViewById<TextView>(R.id.tv_user_attention).hide()
        }
    }

    /**
     * Bound lazily to the activity; getDotImg uses it to inflate dots.
     */
    private val mLayoutInflater: LayoutInflater by lazy { LayoutInflater.from(activity) }


    /**
     * Builds a tab strip that is not stretched to fit (isAdjustMode false), with scrollPivotX 0.65
     * and titles taken from tabList.
     */
    private fun initMagicIndicator(tabList: ArrayList<TabItemInfo>) {
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = SendGiftFragmentMagicIndicatorAdapter(this, tabList)

        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
    }

    /**
     * Visible only when asked for and the container holds at least two dots; a one-page set is
     * hidden even with show true.
     */
    fun showDotter(view: ViewGroup, show: Boolean) {
        if (view.childCount >= 2 && show) {
            view.show()
        } else view.hide()
    }

    /**
     * Selected state and bold text are set together, so the tab reads as active.
     */
    internal fun selPackage(sel: Boolean) {
        if (sel) {
            requireView().findViewById<GiftTitleView>(R.id.gtv_package).isSelected = true
            requireView().findViewById<GiftTitleView>(R.id.gtv_package).setTextType(Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            requireView().findViewById<GiftTitleView>(R.id.gtv_package).isSelected = false
            requireView().findViewById<GiftTitleView>(R.id.gtv_package).setTextType(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
    }

    /**
     * Returns a page index, not a tab index: the first page whose group has typeCode, or 0 when
     * none does. With group A on pages 0 to 2 and B on 3 and 4, B gives 3.
     */
    internal fun getCurrentTabPosition(typeCode: String): Int {
        viewPagerAdapter.data.forEachIndexed { index, groupInfo ->
            if (groupInfo.typeCode == typeCode) {
                return index
            }
        }
        return 0
    }

    /**
     * 选中指定GiftId的礼物
     */
    private fun showSelectGiftWithId(gid: Int) {
        // Without pages nothing can be highlighted; refreshGiftView calls again after building
        // them.
        if (viewPagerAdapter.data.isEmpty()) {
            //如果viewpager还未加载完成则暂时不要设置点亮
            return
        }
        // Moves the pager to the page holding the gift; for page 0 the tab and dots are also
        // refreshed here.
        val position = getCurrentPositionWithGiftId(gid)
        currentPagePosition = position
        requireView().findViewById<ViewPager>(R.id.giftViewPager).currentItem = position
        if (currentPagePosition == 0) changeTabAndDotsCount(currentPagePosition)
        // Scans pages in order and stops at the first gift with that id. currentGiftAdapter is
        // reassigned for each page visited, so after a match it holds that page's adapter. The
        // previous page's adapter is redrawn too, so its old highlight clears.
        loop@ for ((index, item) in viewPagerAdapter.data.withIndex()) {
            val listView = viewPagerAdapter.getViewAt(index) as? RecyclerView
            currentGiftAdapter = listView?.adapter as? GiftAdapter
            loop1@ for ((index1, gift) in item.giftList.withIndex()) {
                if (gid == gift.chatGiftId) {
                    setSelectGiftFunction(item.giftList[index1])
                    selectedCurrentGift(true, listView?.getChildAt(index1))
                    //刷新item
                    currentGiftAdapter?.notifyDataSetChanged()
                    if (lastPagerAdapter != null && lastPagerAdapter != currentGiftAdapter) {
                        lastPagerAdapter?.notifyDataSetChanged()
                    }
                    lastPagerAdapter = currentGiftAdapter
                    logger.info("选中相应礼物item=$gid 跳出循环")
                    break@loop
                }
            }

        }

    }

    /**
     * 获取某个礼物位于哪个页
     */
    private fun getCurrentPositionWithGiftId(gid: Int): Int {
        // Returns the first page whose list contains gid, or 0 when the gid is absent.
        viewPagerAdapter.data.forEachIndexed { index, groupInfo ->
            if (groupInfo.giftList.filter { it.chatGiftId == gid }.size > 0) {
                return index
            }
        }
        return 0
    }


    /**
     * Fills the target's card; string flags are compared with the literal "True".
     */
    private fun showUserInfo(userInfo: GroupUserInfo) {//用户的相关信息
        requireView().findViewById<TextView>(R.id.tv_nickname).text = userInfo.nickname
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_header).loadImage(userInfo.headPic, 62f, 62f)

        if (userInfo.headFrame.isNotEmpty()) {
            //显示头像框
            requireView().findViewById<SimpleDraweeView>(R.id.header_photo_frame).show()
            //显示头像框的图片
            requireView().findViewById<SimpleDraweeView>(R.id.header_photo_frame).loadImage(userInfo.headFrame, 80f, 80f)
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id.header_photo_frame).hide()
        }

        requireView().findViewById<TextView>(R.id.tv_age).text = userInfo.age.toString()
        if (userInfo.sealPic.isEmpty()) {
            requireView().findViewById<SimpleDraweeView>(R.id.sev_seal).hide()
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id.sev_seal).show()
            ImageUtils.loadImageWithHeight2(requireView().findViewById<SimpleDraweeView>(R.id.sev_seal), userInfo.sealPic, dp2px(16))
        }
        // "Male" uses the wealth level and blue age text; every other value uses the charm level
        // and pink. A level of 0 or below hides the level image, though it is still loaded.
        val drawable = if (userInfo.sex == "Male") {
            if (userInfo.userLevel <= 0) requireView().findViewById<SimpleDraweeView>(R.id.tv_user_level).hide()
            else requireView().findViewById<SimpleDraweeView>(R.id.tv_user_level).show()
            requireView().findViewById<ConstraintLayout>(R.id.con_age).setBackgroundResource(R.drawable.bg_shape_mkf_sex_male)
            ImageUtils.loadImageLocal(requireView().findViewById<SimpleDraweeView>(R.id.tv_user_level), ImageHelper.getUserWealthLevelImg(userInfo.userLevel))
            val bubge = GlobalUtils.formatColor("#63A9FF")
            requireView().findViewById<TextView>(R.id.tv_age).setTextColor(bubge)
            GlobalUtils.getDrawable(R.mipmap.icon_sex_male)
        } else {
            if (userInfo.charmLevel <= 0) requireView().findViewById<SimpleDraweeView>(R.id.tv_user_level).hide()
            else requireView().findViewById<SimpleDraweeView>(R.id.tv_user_level).show()
            requireView().findViewById<ConstraintLayout>(R.id.con_age).setBackgroundResource(R.drawable.bg_shape_mkf_sex_female)
            ImageUtils.loadImageLocal(requireView().findViewById<SimpleDraweeView>(R.id.tv_user_level), ImageHelper.getCharmLevelImg(userInfo.charmLevel))
            val charm = GlobalUtils.formatColor("#FF63A4")
            requireView().findViewById<TextView>(R.id.tv_age).setTextColor(charm)
            GlobalUtils.getDrawable(R.mipmap.icon_sex_female)
        }
        // setCompoundDrawables draws with the drawable's own bounds, so these are set to its
        // minimum size first.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            requireView().findViewById<TextView>(R.id.tv_age).setCompoundDrawables(drawable, null, null, null)
        } else {
            requireView().findViewById<TextView>(R.id.tv_age).setCompoundDrawables(null, null, null, null)
        }
        if (userInfo.city.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_city).hide()
        } else {
            requireView().findViewById<TextView>(R.id.tv_city).show()
            requireView().findViewById<TextView>(R.id.tv_city).text = userInfo.city
        }
        if (userInfo.badgesPic.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_badges).hide()
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_badges).show()
            AppHelper.showUserBadge(requireView().findViewById<LinearLayout>(R.id.ll_badges), userInfo.badgesPic)
        }
        if (userInfo.familyRolePic.isNotEmpty()) {
            ImageUtils.loadImageWithHeight2(requireView().findViewById<SimpleDraweeView>(R.id.sdv_user_type), userInfo.familyRolePic, dp2px(16))
        }
        //是否可以被设置为管理员
        if (userInfo.manageAuth == "True") {
            requireView().findViewById<TextView>(R.id.tv_manager).show()
        } else {
            requireView().findViewById<TextView>(R.id.tv_manager).hide()
        }

        //是否包含了"抱下麦"、"邀请上麦"
        if (userInfo.beOffMic == "True") {
            // beOffMic wins over inviteOnMic when both are "True"; the tag records which action
            // the button stands for.
            requireView().findViewById<TextView>(R.id.tv_home_pager_kick_out_voice).show()
            requireView().findViewById<TextView>(R.id.tv_home_pager_kick_out_voice).text = "抱下麦"
            requireView().findViewById<TextView>(R.id.tv_home_pager_kick_out_voice).tag = "beOffMic"
            requireView().findViewById<View>(R.id.divider_home_pager_kick_out_voice).show()
        } else if (userInfo.inviteOnMic == "True") {
            requireView().findViewById<TextView>(R.id.tv_home_pager_kick_out_voice).show()
            requireView().findViewById<TextView>(R.id.tv_home_pager_kick_out_voice).text = "邀请上麦"
            requireView().findViewById<TextView>(R.id.tv_home_pager_kick_out_voice).tag = "inviteOnMic"
            requireView().findViewById<View>(R.id.divider_home_pager_kick_out_voice).show()
        } else {
            requireView().findViewById<TextView>(R.id.tv_home_pager_kick_out_voice).hide()
            requireView().findViewById<View>(R.id.divider_home_pager_kick_out_voice).hide()
        }
    }

    /**
     * Marked internal so the helper objects built with this fragment can reach it.
     */
    internal val viewModel: SendGiftViewModel by createViewModelLazy(SendGiftViewModel::class, SendGiftFragmentSendGiftViewModelStore(this), SendGiftFragmentSendGiftViewModelFactory(this))

    /**
     * Tab code of the bag entry, which is appended to tabList after all gift groups.
     */
    internal val BAG_TYPE_CODE = "BAG"
    /** 每页数据的大小 */
    private val pageLimit = 8
    /** 背包数据 */
    private var mBagData: List<LiveGiftDto> = arrayListOf()
    /**
     * Count tiers of the selected gift; the count list shows these.
     */
    private var optionCountList: List<GoodsOptionCount> = arrayListOf()
    /**
     * Quantity used in the progress preview; selectedCurrentGift defaults it to the last tier.
     */
    private var currentSelectCount: Int = 0
    /**
     * Multiplier in the preview; it stays 1.0 within this class.
     */
    private var expRatio: Double = 1.0
    /**
     * Current choice; setSelectGiftFunction also passes it to GiftAdapter and EggSettingViewModel.
     */
    internal var selectedGift: LiveGiftDto? = null
    private var tmpShouldFee = 0L
    /**
     * Set from runwayMaxBeans on each catalogue load.
     */
    private var runwayCurrentValue = 0L //道具的初始value
    /**
     * True from the moment realSendGift issues a request until resetData runs.
     */
    internal var sendRequesting = false //是否正在发送礼物
    private var resultFragment: EggResultFragment? = null
    /**
     * Created anew for each seal gift; a visible one is dismissed on success.
     */
    private var mSealFragment: SealFragment? = null
    /**
     * Gift of the request in flight; sendGiftSuccess reads its userExp and resetData clears it.
     */
    private var curGiftIsSending: LiveGiftDto? = null//当前正在发送礼物的缓存对象
    /**
     * 0 means outside a family.
     */
    private var familyId: Long = 0

    //背包礼物通过viewpager展示
    private val mBagViewPagerAdapter by lazy(SendGiftFragmentBagPagerAdapterFactory(this))

    // 普通礼物通过viewpager展示
    internal val viewPagerAdapter by lazy(SendGiftFragmentViewPagerAdapterFactory(this))

    /**
     * One entry per catalogue group plus the BAG entry; refreshGiftView rebuilds it.
     */
    internal var tabList = arrayListOf<TabItemInfo>()

    private val mBagViewPagerChangeListener by lazy(SendGiftFragmentBagPageChangeListenerFactory(this))

    private val viewPagerChangeListener by lazy(SendGiftFragmentViewPageChangeListenerFactory(this))

    /**
     * Adapter of the page holding the current selection, as last set by showSelectGiftWithId; it
     * is redrawn in onResume.
     */
    internal var currentGiftAdapter: GiftAdapter? = null
    /**
     * Adapter that last held the highlight; when the selection moves to another page, this adapter
     * is redrawn so its old highlight disappears.
     */
    private var lastPagerAdapter: GiftAdapter? = null
    /**
     * Snapshot of lastPagerAdapter taken at each send.
     */
    private var sendPagerAdapter: GiftAdapter? = null

    internal var currentPagePosition: Int = 0

    /**
     * Stays -1 until setCurrentOrientation is called.
     */
    private var currentOrientation: Int = -1

    /**
     * 刷新进度条
     */
    private fun refreshProcessDataPreview(singlePrice: Long, count: Int) {
        // Draws the current bar percentage and the projected one after count units at singlePrice
        // each. For userExp 300, needExp 1000, price 50 and count 4: expMax is 200.0, current 30,
        // projected 50. A needExp of 0 leaves both at 0, the projected value is not capped at 100,
        // and the coins label shows only needExp minus userExp.
        goodsCfgData?.let {
            val expMax = singlePrice * count * expRatio
            var currentRatial = 0
            var nextRatial = 0
            if (it.needExp != 0L) {
                //根据当前的进度 修改process
                currentRatial = (it.userExp * 100 / it.needExp).toInt()
                nextRatial = ((it.userExp + expMax) * 100 / it.needExp).toInt()
            }
            val diffExp = it.needExp - it.userExp
            requireView().findViewById<TextView>(R.id.iv_express_lack).text = "距离${it.userLevel + 1}级还差${StringHelper.formatUserScore(diffExp)}金币"
            requireView().findViewById<TextView>(R.id.tv_current_level).text = "LV.${it.userLevel}"
            requireView().findViewById<TextView>(R.id.tv_next_level).text = "LV.${it.userLevel + 1}"

            requireView().findViewById<TwoValueProgressView>(R.id.user_progress).setProcess(currentRatial)
            requireView().findViewById<TwoValueProgressView>(R.id.user_progress).setSecondProcess(nextRatial)
        }
    }

    private fun hideLoadingView() {
        requireView().findViewById<TextView>(R.id.loadingText)?.visibility = View.GONE
    }

    /**
     * 刷新背包
     */
    fun refreshBag() {
        // Clears every changeMark, then removes entries with bagCount of 0 or below through a cast
        // that requires mBagData to be a mutable list. Republishing through bagData_2 redraws via
        // showBagData. Because the marks are already cleared, that observer does not raise the
        // flag again, and the flag is then lowered.
        if (bagNeedRefresh) {
            var needRemoveList = arrayListOf<LiveGiftDto>()
            mBagData.forEach {
                it.changeMark = false
                if (it.bagCount <= 0) {
                    needRemoveList.add(it)
                }
            }
            needRemoveList.forEach {
                (mBagData as MutableList<LiveGiftDto>).remove(it)
            }
            viewModel.bagData_2?.value = mBagData
            bagNeedRefresh = false
        }
    }

    /**
     * Registers every observer again and clears any in-flight send state.
     */
    override fun reCoverView() {
        initViewModel()
        resetData()
    }

    fun getCurrentOrientation(): Int {
        return currentOrientation
    }

    fun setCurrentOrientation(currentOrientation: Int) {
        this.currentOrientation = currentOrientation
    }

    /**
     * Toggles the count list, refilling it from optionCountList each time it opens.
     */
    private fun doCountListLoadData() {

        if (requireView().findViewById<RecyclerView>(R.id.selectCountListView)?.visibility == View.GONE) {
            selectCountAdapter.setList(optionCountList)
            requireView().findViewById<RecyclerView>(R.id.selectCountListView)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.selectCountListView)?.visibility = View.GONE
        }
    }

    /**
     * Does nothing when the list is already GONE; called before selection changes, on free-area
     * taps, on dismiss and on cancel.
     */
    fun hideCountListView() {
        if (requireView().findViewById<RecyclerView>(R.id.selectCountListView)?.visibility != View.GONE) {
            requireView().findViewById<RecyclerView>(R.id.selectCountListView)?.visibility = View.GONE
        }
    }


    /**
     * 礼物数量选择列表的adapter
     */
    private val selectCountAdapter = GiftCountAdapter()


    /**
     * 获得点图标
     * @param position 第几个点
     */
    private fun getDotImg(position: Int): ImageView {
        // Inflated without a parent, then the inner face_dot image is taken. Its id becomes the
        // page index and its drawable is a selector, so lightPositionDots lights a dot by toggling
        // isEnabled.
        val imageView = mLayoutInflater.inflate(R.layout.view_face_group_dot, null).findViewById(R.id.face_dot) as ImageView
        imageView.id = position
        imageView.setImageResource(R.drawable.selector_gift_dot)
        return imageView
    }


    /**
     * 切换tab 切换相应的小圆点
     */
    fun changeTabAndDotsCount(position: Int) {
        // Finds the tab matching the page's group; the last match wins, since
        // return@forEachIndexed only skips one item. It then shows only that group's dots, lights
        // the page's dot, and hides every dot for a one-page group. For pages A, A, B, B, B at
        // position 3: B's tab is selected, dots 2 to 4 are shown and dot 3 is lit.
        var selectPosition = 0
        val itemAt = viewPagerAdapter.getItemAt(position) as GroupInfo
        tabList.forEachIndexed { index, tabItemInfo ->
            if (itemAt.typeCode == tabItemInfo.typeCode) {
                selectPosition = index
                return@forEachIndexed
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(selectPosition)
        var dotCount = 0
        // There is one dot per page, so global page indices match dot indices.
        loop@ for ((index, item) in viewPagerAdapter.data.withIndex()) {
            if (itemAt.typeCode != item.typeCode) {
                requireView().findViewById<LinearLayout>(R.id.dotter).getChildAt(index)?.hide()
            } else {
                dotCount += 1
                requireView().findViewById<LinearLayout>(R.id.dotter).getChildAt(index)?.show()
            }
        }
        //切换小圆点
        lightPositionDots(position)
        if (dotCount <= 1) {
            requireView().findViewById<LinearLayout>(R.id.dotter).forEach {
                it.hide()
            }
        }
    }

    /**
     * 点亮指向 position 位置的小圆点
     * @param position 哪个点要设置为点亮状态
     */
    fun lightPositionDots(position: Int, bag: Boolean = false) {
        // Enables only the dot at position in the chosen container. A position out of range leaves
        // every dot off, and an empty container returns at once.
        val dotsView = requireView().findViewById<LinearLayout>(if (bag) R.id.dotter_bag else R.id.dotter)
        val count = dotsView.childCount
        if (count == 0) return
        for (i in 0 until count) {
            dotsView.getChildAt(i)?.isEnabled = i == position
        }
    }

    /**
     * 选中当前点击的礼物
     * @param isByUser 是否由用户主动触发
     * @param currentItemView 被选中的view
     */
    fun selectedCurrentGift(isByUser: Boolean = true, currentItemView: View?) {
        // With a countItemList, the last tier becomes the default count (an empty list gives 1),
        // the preview is redrawn and the control is enabled. Without a countItemList, count and
        // control state stay as they were.
        hideCountListView()
        selectedGift?.let {
            val countItemList = it.countItemList
            if (countItemList != null) {
                optionCountList = countItemList
                if (optionCountList.size - 1 >= 0) {
                    //取最高档位的数量
                    currentSelectCount = optionCountList[optionCountList.size - 1].countValue
                    requireView().findViewById<TextView>(R.id.sendCountLabel).text = currentSelectCount.toString()
                } else {
                    currentSelectCount = 1
                    requireView().findViewById<TextView>(R.id.sendCountLabel).text = "1"
                }
                if (isByUser) {
                    //刷新进度条
                    refreshProcessDataPreview(selectedGift?.userExp
                            ?: 0, currentSelectCount)
                }
                changeCountViewToEnable()
            }
        }


    }

    private fun setSelectGiftFunction(dto: LiveGiftDto?) {
        // setSelectedGift is called on GiftAdapter itself, not on an instance, so one selection
        // serves every page's adapter; the choice also goes to
        // EggSettingViewModel.mSelectGiftData. Passing null clears the selection and hides the
        // tips.
        selectedGift = dto
        requireView().findViewById<LinearLayout>(R.id.sendCountLayout).show()
        GiftAdapter.setSelectedGift(dto)
        mEggSettingViewModel.mSelectGiftData.value = dto

        // Empty tip text hides the tip area; with text, the icon button shows only when an icon
        // URL exists.
        val tips = dto?.tips?.text ?: ""
        val icon = dto?.tips?.icon
        if (tips.isNotEmpty()) {
            requireView().findViewById<View>(R.id.tips_holder).show()
            requireView().findViewById<TextView>(R.id.tv_tips).show()
            requireView().findViewById<TextView>(R.id.tv_tips).text = tips
            if (icon == null || icon.isEmpty()) {
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_tips_btn).hide()
            } else {
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_tips_btn).show()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_tips_btn).loadImageNoResize(icon)

            }
        } else {
            requireView().findViewById<View>(R.id.tips_holder).hide()
            requireView().findViewById<TextView>(R.id.tv_tips).hide()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun levelUp(data: UserUpLevelBean) {
        // Runs on the main thread over the page lists attached to giftViewPager. Each locked item
        // whose unlockLevel is at most newLevel gets locked set to "False", and each changed
        // adapter is emitted once to SendGiftFragmentLevelUpConsumer. New level 10 unlocks
        // unlockLevel 10 but not 11.
        Observable.just(data.newLevel)
                .flatMap { newLevel ->
                    val pagerViewList = mutableListOf<GiftAdapter>()
                    for (i in 0 until requireView().findViewById<ViewPager>(R.id.giftViewPager).childCount) {
                        val rv = requireView().findViewById<ViewPager>(R.id.giftViewPager).getChildAt(i) as? RecyclerView
                        var needNotify = false
                        (rv?.adapter as? GiftAdapter)?.data?.filter { dto -> dto.locked == "True" }?.forEach { dto ->
                            if (data.newLevel >= dto.unlockLevel) {
                                needNotify = true
                                dto.locked = "False"
                            }
                        }
                        if (needNotify) {
                            (rv?.adapter as? GiftAdapter)?.let {
                                pagerViewList.add(it)
                            }
                        }
                    }
                    Observable.fromIterable(pagerViewList)
                }.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(SendGiftFragmentLevelUpConsumer, { (it as java.lang.Throwable).printStackTrace() })

    }

    /**
     * Binds one page's RecyclerView with 8 columns in landscape and 4 otherwise, so an 8-item page
     * fills one or two rows. Spacing is added only when no decoration exists, so rebinding does
     * not stack it. An existing GiftAdapter is reused, but its click listener is replaced on every
     * call.
     */
    fun showViewPagerData(view: RecyclerView, giftList: List<LiveGiftDto>, bag: Boolean = false) {
        var mAdapter: GiftAdapter? = view.adapter as? GiftAdapter

        if (context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.layoutManager = GridLayoutManager(context, 8)
        } else {
            view.layoutManager = GridLayoutManager(context, 4)
        }
        if (view.itemDecorationCount == 0) {
            view.addItemDecoration(GridLayoutSpaceItemDecoration2(dp2px(1f)))
        }
        if (mAdapter == null) {
            mAdapter = GiftAdapter()
            view.adapter = mAdapter
        }
        // Placeholders (chatGiftId -100) are ignored. The same gift means same id, same bag flag
        // and same prodType, so id 12 from the bag and id 12 from a group count as different
        // choices. A real change hides the combo button, selects the gift, and redraws this
        // adapter and the previous page's adapter.
        mAdapter.setOnItemClickListener { adapter, itemView, position ->
            try {
                hideCountListView()
                val dto: LiveGiftDto = mAdapter.data.get(position)
                if (dto.chatGiftId == -100) {
                    hideCountListView()
                    return@setOnItemClickListener
                }
                //选中的都是同一个礼物
                val cgid = dto.chatGiftId == selectedGift?.chatGiftId
                //选中的都是在背包或者都不在背包
                val bag = dto.bag == selectedGift?.bag
                //是同一个种类
                val pro = dto.prodType == selectedGift?.prodType

                if (cgid && bag && pro) {
                    //如果点击的是已经选中的礼物则无需刷新adapter
                    return@setOnItemClickListener
                }
                hideLiansong()
                if ((selectedGift?.chatGiftId) != null) {
                    if (selectedGift?.chatGiftId == dto.chatGiftId && selectedGift?.bag == dto.bag && selectedGift?.prodType == dto.prodType) {
                        return@setOnItemClickListener
                    }
                }
                setSelectGiftFunction(dto)
                selectedCurrentGift(true, itemView)
                adapter.notifyDataSetChanged()
                if (lastPagerAdapter != null && lastPagerAdapter != adapter) {
                    lastPagerAdapter?.notifyDataSetChanged()
                }
                lastPagerAdapter = mAdapter
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Bag pages get an empty view as wide as the screen, shown when the page's list is empty.
        if (bag) {
            val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_gift_bag, null)
            emptyView.layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT)
            mAdapter.setEmptyView(emptyView)
        }
        mAdapter.setList(giftList)

    }

    /**
     * Keeps the given list itself as mBagData, which refreshBag later mutates, and rebuilds all
     * bag pages and dots from scratch. At least one page is always kept so the empty view has a
     * place, and the first dot is lit. offscreenPageLimit equal to the page count keeps every page
     * attached, so refreshNewGiftCount, which walks the pager's children, reaches each one.
     */
    private fun showBagData(bagList: List<LiveGiftDto>) {
        //直接赋值
        mBagData = bagList
        //对数据进行分页
        requireView().findViewById<LinearLayout>(R.id.dotter_bag).removeAllViews()
        requireView().findViewById<ViewPager>(R.id.bagViewPager).removeAllViews()
        mBagViewPagerAdapter.clear()
        val dotLlp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dotLlp.setMargins(dp2px(5), 0, dp2px(5), 0)
        val list = bagList.sliceBySubLengthNew(pageLimit)
        val finalList = mutableListOf<List<LiveGiftDto>>()
        if (list.isNotEmpty()) {
            finalList.addAll(list)
        } else finalList.add(mutableListOf())
        finalList.forEachIndexed { index, list ->
            mBagViewPagerAdapter.addItem(list as MutableList<LiveGiftDto>)
            requireView().findViewById<LinearLayout>(R.id.dotter_bag).addView(getDotImg(index), dotLlp)
        }
        mBagViewPagerAdapter.notifyDataSetChanged()
        requireView().findViewById<ViewPager>(R.id.bagViewPager)?.offscreenPageLimit = mBagViewPagerAdapter.count
        lightPositionDots(0, true)
        if (requireView().findViewById<LinearLayout>(R.id.dotter_bag).childCount <= 1) {
            requireView().findViewById<LinearLayout>(R.id.dotter_bag).hide()
        } else {
            requireView().findViewById<LinearLayout>(R.id.dotter_bag).show()
        }
    }

    /**
     * Clears the selection before the request, so old tips and counts are not shown while loading;
     * the result arrives through viewModel.data.
     */
    private fun doLoadGiftData() {
        setSelectGiftFunction(null)
        requireView().findViewById<TextView>(R.id.loadingText).visibility = View.VISIBLE
        viewModel.doLoadGiftData(sourceType)

    }

    private fun refreshGiftView(giftDataDto: GiftDataDto) {
        // When either label is missing, a crash report with the lifecycle state is filed and
        // nothing is rebuilt.
        if (requireView().findViewById<TextView>(R.id.balanceLabel) == null || requireView().findViewById<TextView>(R.id.loadingText) == null) {
            reportCrash("SendGiftFragment当前的生命周期$currentLife 此时根view:$view :${requireView().findViewById<TextView>(R.id.balanceLabel)}----${requireView().findViewById<TextView>(R.id.loadingText)}--${requireView().findViewById<LinearLayout>(R.id.dotter)}")
            return
        }
        // The egg flags go to EggSettingViewModel before the pages are rebuilt.
        mEggSettingViewModel.eggLuckyState.value = giftDataDto.luckyHitEgg
        mEggSettingViewModel.anonymousState.value = giftDataDto.anonymousHitEgg
        mEggSettingViewModel.discountStatus.value = giftDataDto.discountFirst
        viewPagerAdapter.clear()
        requireView().findViewById<LinearLayout>(R.id.dotter).removeAllViews()
        requireView().findViewById<ViewPager>(R.id.giftViewPager)?.removeAllViews()
        tabList.clear()
        this.goodsCfgData = giftDataDto
        // All three values at zero hide the bar. Otherwise percent = userExp × 100 / needExp, or 0
        // when needExp is 0: needExp 1000, userExp 250 and level 4 give 25%, LV.4 and LV.5, and
        // 750 passed to formatUserScore.
        if (giftDataDto.needExp == 0L && giftDataDto.userExp == 0L && giftDataDto.userLevel == 0) {
            //需要经验值、用户经验值和用户等级都为0时不显示进度
            logger.info("没有进度相关的消息 不显示")
            requireView().findViewById<ConstraintLayout>(R.id.progress_layout).hide()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.progress_layout).show()
            val dValue = giftDataDto.needExp - giftDataDto.userExp
            val process = if (giftDataDto.needExp == 0L) 0 else (giftDataDto.userExp * 100 / giftDataDto.needExp).toInt()
            requireView().findViewById<TwoValueProgressView>(R.id.user_progress).setProcess(process)
            requireView().findViewById<TextView>(R.id.iv_express_lack).text = "距离${giftDataDto.userLevel + 1}级还差${StringHelper.formatUserScore(dValue)}金币"
            requireView().findViewById<TextView>(R.id.tv_current_level).text = "LV.${giftDataDto.userLevel}"
            requireView().findViewById<TextView>(R.id.tv_next_level).text = "LV.${giftDataDto.userLevel + 1}"

            // After layout, the sheet height is published as rootView height plus 25dp, plus the
            // card's height when the card is visible; onResume repeats this with 45dp when the
            // card is hidden.
            requireView().findViewById<EventConstraintLayout>(R.id.send_gift_container).post {
                val rootHeight = if (requireView().findViewById<ConstraintLayout>(R.id.con_user_info)?.isVisible == true) {
                    (requireView().findViewById<ConstraintLayout>(R.id.rootView)?.height
                            ?: 0) + requireView().findViewById<ConstraintLayout>(R.id.con_user_info).height + dp2px(25f)
                } else {
                    (requireView().findViewById<ConstraintLayout>(R.id.rootView)?.height
                            ?: 0) + dp2px(25f)
                }
                logger.info("rootHeight=$rootHeight")
                mSendGiftTransformViewModel.sendGiftHigh.value = rootHeight
            }
        }

        hideLoadingView()

        requireView().findViewById<TextView>(R.id.tv_jinbi_num)?.let {
            it.text = "${goodsCfgData?.beans}"
        }
        runwayCurrentValue = giftDataDto.runwayMaxBeans

        //礼物数据
        val allGiftLevelList = arrayListOf<GroupInfo>()

        // Each group adds one tab, and its gifts are split by sliceBySubLengthNew with pageLimit;
        // each piece becomes a page tagged with the group's code and name.
        goodsCfgData?.let {
            it.giftGroupList?.let {
                it.forEach { mbs ->
                    tabList.add(TabItemInfo(mbs.typeCode, mbs.typeName, mbs.version))

                    //对该段下边的所有项目进行分页
                    val lists = mbs.giftList.sliceBySubLengthNew(pageLimit)
                    lists.forEachIndexed label@{ index, list ->
                        allGiftLevelList.add(GroupInfo(list as MutableList<LiveGiftDto>, mbs.typeCode, mbs.typeName))
                    }
                }
            }
        }
        // The BAG tab comes last in tabList, although bag pages live in the separate bagViewPager.
        tabList.add(TabItemInfo(BAG_TYPE_CODE, "背包"))

        //不足一页的用占位礼物补齐
        allGiftLevelList.forEach { info ->
            if (info.giftList.size < pageLimit) {
                // Short pages are padded with chatGiftId -100 placeholders, which the click
                // handler ignores: 5 gifts get 3 placeholders to reach 8.
                for (i in 1..(pageLimit - info.giftList.size)) {
                    info.giftList.add(LiveGiftDto().apply { chatGiftId = -100 })
                }
            }
        }
        initMagicIndicator(tabList)
        //初始化viewPager
        val dotLlp = LinearLayout.LayoutParams(dp2px(5), dp2px(5))
        // Gift dots are fixed 5dp squares with 4dp side margins, one per page.
        dotLlp.setMargins(dp2px(4), 0, dp2px(4), 0)
        allGiftLevelList.forEachIndexed { index, info ->
            viewPagerAdapter.addItem(info)
            requireView().findViewById<LinearLayout>(R.id.dotter).addView(getDotImg(index), dotLlp)
        }
        viewPagerAdapter.notifyDataSetChanged()
        // Every page stays attached, so levelUp, which walks the pager's children, reaches each
        // one.
        requireView().findViewById<ViewPager>(R.id.giftViewPager)?.offscreenPageLimit = allGiftLevelList.size

        //查询当前标签的位置是哪个
        currentPagePosition = getCurrentTabPosition(giftDataDto.showTab)

        // The pager moves only when pages exist; page 0 also gets its tab and dots set here.
        if (allGiftLevelList.isNotEmpty()) {
            requireView().findViewById<ViewPager>(R.id.giftViewPager)?.currentItem = currentPagePosition
            if (currentPagePosition == 0) changeTabAndDotsCount(currentPagePosition)
        }
        // A pending openGiftViewWithSelect id wins. Null or 0 falls back to the first gift of the
        // first group, and with no groups nothing is selected.
        var giftIdToOpen = viewModel.openGiftViewWithSelect.value
        if (giftIdToOpen == null || giftIdToOpen == 0) {
            giftIdToOpen = goodsCfgData?.giftGroupList?.firstOrNull()?.giftList?.firstOrNull()?.chatGiftId
        }
        giftIdToOpen?.let {
            //有想要打开并选中的礼物则优先覆盖
            showSelectGiftWithId(it)
        }
        // The recharge-bag icon needs showRechargeBag == "True" and no family.
        if (giftDataDto.showRechargeBag == "True") {
            if (familyId > 0) {
                requireView().findViewById<ImageView>(R.id.iv_gift_bag).hide()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_gift_bag).show()
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_gift_bag).hide()
        }

    }

    /**
     * Ends a send: restores the button label and clears curGiftIsSending and sendRequesting.
     * Reached from errors, plain successes, the 500 ms timers, sendFinal and reCoverView.
     */
    private fun resetData() {
        requireView().findViewById<Button>(R.id.sendActionBtn)?.text = "赠送"
        curGiftIsSending = null
        sendRequesting = false
    }

    private val sendGiftClick: View.OnClickListener by lazy(SendGiftFragmentSendGiftClickListenerFactory(this))

    /**
     * 开始网络请求
     */
    internal fun realSendGift(gift: LiveGiftDto, count: Int, fromSeal: Boolean = false) {
        // A seal gift not yet confirmed is parked in needConfirmSealGift and the seal dialog opens
        // instead; confirmation returns here through the confirmSealGift observer with fromSeal =
        // true.
        if (!fromSeal) {
            if (gift.sealGift == "True") {
                viewModel.needConfirmSealGift.value = gift
                mSealFragment = SealFragment()
                mSealFragment?.show(childFragmentManager, "SealFragment")
                return
            }
        }

        // The bag flag is sent as the string "True" or "False".
        val bag = gift.bag
        var fromBag: String = "True"
        if (!bag) {
            fromBag = "False"
        }
        // A family id of 0 is sent as null.
        val familyId = if (this.familyId == 0L) null else this.familyId
        // Without a target user nothing is sent, and the send flags stay as they were.
        viewModel.chatUserInfo?.targetUserObj?.let { targetUser ->
            val form = SendChatGiftForm(targetUser.userId, gift.chatGiftId, count, fromBag, gift.prodType, sourceType, familyId)
            // A custom seal name is used once, then the view model's name goes back to its
            // default.
            if (gift.sealGift == "True" && gift.sealCustom == "True") {
                form.sealName = viewModel.customSealName
                viewModel.customSealName = "自定义"
            }
            if (this.familyId == 0L) {
                form.familyId = null
            } else {
                form.familyId = this.familyId
            }
            // State is set before the request, so the button shows "..." and the success path can
            // read curGiftIsSending.
            sendPagerAdapter = lastPagerAdapter
            sendRequesting = true

            curGiftIsSending = gift
            requireView().findViewById<Button>(R.id.sendActionBtn)?.text = "..."
            viewModel.sendGift(form, gift)
        }
    }

    /**
     * 发送礼物成功回调
     */
    private fun sendGiftSuccess(data: SendGiftResult, form: SendChatGiftForm) {
        // Unlike refreshGiftView, a missing view is only reported and processing continues.
        if (requireView().findViewById<TextView>(R.id.balanceLabel) == null || requireView().findViewById<Button>(R.id.sendActionBtn) == null) {
            reportCrash("当前的fragment生命周期:$currentLife goodsCfgData是不是空:${goodsCfgData == null}")
        }
        val beans = data.beans
        requireView().findViewById<TextView>(R.id.tv_jinbi_num)?.let {
            it.text = "$beans"
        }
        goodsCfgData?.beans = beans
        //更新背包中对应礼物的剩余数量
        if (form.fromBag == "True") {
            // Bag entries matching both chatGiftId and prodType take the returned bagCount. At 0
            // or below the entry becomes showOnly, the selection is applied again, and
            // bagNeedRefresh lets refreshBag prune the entry later.
            for (g in mBagData) {
                if (g.chatGiftId == form.chatGiftId && g.prodType == form.prodType) {
                    g.bagCount = data.bagCount
                    if (g.bagCount <= 0) {
                        g.showOnly = true
                        setSelectGiftFunction(selectedGift)
                        //需要刷新背包fragment因为存在的礼物为零了
                        bagNeedRefresh = true
                    }
                    mBagViewPagerAdapter.notifyDataSetChanged()
                }
            }
        }
        //根据连送剩余时间显示或隐藏连送按钮
        if (data.ttl <= 0) {
            // A ttl of 0 or below ends the combo; a positive ttl shows the combo button at
            // data.level.
            hideLiansong()
        } else {
            showLiansong(data.level)
        }

        //根据具体的数据来决定值得进度刷新
        if (goodsCfgData != null) {
            // Local exp advances only when the send stays below the next level. With need 1000,
            // have 900 and unit exp 50 × 1, 100 > 50 holds, so userExp becomes 950; × 3 gives 150,
            // which does not fit, and exp is left unchanged. The preview then starts from the new
            // exp and projects another send of the same count.
            if (curGiftIsSending != null) {
                val expMax = (curGiftIsSending!!.userExp * form.count).toLong()
                //确保没到升级时更新进度
                if ((goodsCfgData!!.needExp - goodsCfgData!!.userExp > expMax)) {
                    goodsCfgData!!.userExp = goodsCfgData!!.userExp + expMax
                    refreshProcessDataPreview(curGiftIsSending!!.userExp, form.count)
                }
            }
        }
    }

    /**
     * 显示连送按钮
     * @param level 当前连送档位
     */
    private fun showLiansong(level: Int) {
        // The count and send controls become INVISIBLE, keeping their space, while the combo
        // button is up.
        requireView().findViewById<ContinuousGiftsButton>(R.id.liansong).showButton(level)
        requireView().findViewById<LinearLayout>(R.id.sendCountLayout).visibility = View.INVISIBLE
        requireView().findViewById<Button>(R.id.sendActionBtn).visibility = View.INVISIBLE
    }

    /**
     * 隐藏连送按钮
     */
    private fun hideLiansong() {
        // Runs only while the combo button is not GONE; the count control comes back only if the
        // send button is enabled.
        if (requireView().findViewById<EventConstraintLayout>(R.id.send_gift_container) != null && requireView().findViewById<ContinuousGiftsButton>(R.id.liansong).visibility != View.GONE) {
            requireView().findViewById<ContinuousGiftsButton>(R.id.liansong).hide()
            requireView().findViewById<Button>(R.id.sendActionBtn).show()
            if (requireView().findViewById<Button>(R.id.sendActionBtn).isEnabled) {
                requireView().findViewById<LinearLayout>(R.id.sendCountLayout).show()
            } else {
                requireView().findViewById<LinearLayout>(R.id.sendCountLayout).hide()
            }
        }
    }

    private fun changeCountViewToEnable() {
        requireView().findViewById<LinearLayout>(R.id.sendCountLayout)?.isEnabled = true
    }

    private fun changeCountViewToDisable() {
        requireView().findViewById<LinearLayout>(R.id.sendCountLayout)?.isEnabled = false
    }

    /**
     * Does the same as the balance observer: sets the label and goodsCfgData.beans.
     */
    private fun setBalanceLabelValue(it: Long) {
        requireView().findViewById<TextView>(R.id.tv_jinbi_num)?.text = it.toString()
        goodsCfgData?.beans = it
    }

    /**
     * 显示蛋值结果
     */
    private fun showResult(result: EggHitSumResult) {
        // Skipped unless the fragment is at least RESUMED. Posting to eggResultData opens the
        // result dialog through its observer, and the send state is reset 500 ms later unless the
        // fragment is destroyed first.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        viewModel.eggResultData?.value = result

        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe {
                    resetData()
                }
    }

    /**
     * 显示宝箱结果
     */
    private fun showBoxReward(result: SendGiftResult) {
        // Only resets the send state 500 ms later, and only when the fragment is resumed.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        //不管用户刷新了没有 都要重置状态
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe {
                    resetData()
                }
    }

    /**
     * 刷新背包中礼物的剩余数量
     */
    private fun refreshNewGiftCount(result: SendGiftResult) {
        // Walks the attached bag pages and sets bagCount from bagCntMap, keyed by dto.prodType +
        // dto.chatGiftId. Each touched adapter is collected once for
        // SendGiftFragmentRefreshNewGiftCountConsumer, and a null map emits nothing.
        Observable.just(result)
                .flatMap { sendResult ->
                    val pagerViewList = mutableListOf<GiftAdapter>()
                    sendResult.bagCntMap?.let { map ->
                        val keys = map.keys
                        for (i in 0 until requireView().findViewById<ViewPager>(R.id.bagViewPager).childCount) {
                            val rv = requireView().findViewById<ViewPager>(R.id.bagViewPager).getChildAt(i) as? RecyclerView
                            val targetAdapter = rv?.adapter as? GiftAdapter
                            //判断当前adapter的dataList 是否包含需要刷新的数据
                            targetAdapter?.data?.forEach { dto ->
                                if (keys.contains(dto.prodType + dto.chatGiftId)) {
                                    dto.bagCount = map[dto.prodType + dto.chatGiftId] ?: 0
                                    if (!pagerViewList.contains(targetAdapter)) pagerViewList.add(targetAdapter)
                                }
                            }
                        }
                    }
                    Observable.fromIterable(pagerViewList)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(SendGiftFragmentRefreshNewGiftCountConsumer)

    }

    /**
     * 根据送礼结果刷新礼物列表和背包中的对应礼物
     */
    private fun refreshGiftItemBySelect(result: SendGiftResult) {
        // In pages of the sending gift's type, updates stock and popMsg on matching gifts. In bag
        // pages, entries with the sent id are removed when bagCount is 0 and updated otherwise,
        // matched by chatGiftId only. When needFlushGift carries a replacement vo, that item is
        // swapped in the page and in goodsCfgData's first match, and it becomes the selection.
        val bagCount = result.bagCount
        viewPagerAdapter.data.filter {
            it.typeCode == curGiftIsSending?.typeCode
        }.forEach pagerloop@{ groupInfo ->
            groupInfo.giftList.filter {
                it.chatGiftId == result.form?.chatGiftId
            }.forEach giftloop@{ dtoRefresh ->
                //更新礼物的背包库存
                dtoRefresh.bagCount = bagCount
                if (result.popMsg.isNotEmpty()) {
                    dtoRefresh.popMsg = result.popMsg
                }
            }
        }

        mBagViewPagerAdapter.data.forEach { groupInfo ->
            val needRemoveList = arrayListOf<LiveGiftDto>()
            groupInfo.filter {
                it.chatGiftId == result.form?.chatGiftId
            }.forEach groupLoop@{ dto ->
                if (bagCount == 0) {
                    needRemoveList.add(dto)
                } else {
                    //更新礼物的背包库存
                    dto.bagCount = bagCount
                }
            }
            // The cast requires each bag page to be a mutable list.
            needRemoveList.forEach {
                (groupInfo as MutableList<LiveGiftDto>).remove(it)
            }
        }

        //如果有数据的推送直接进行替换数据操作
        if (result.needFlushGift && result.giftChange?.vo != null) {
            val dto = result.giftChange?.vo!!
            viewPagerAdapter.data.forEachIndexed { index, groupInfo ->
                if (groupInfo.typeCode == dto.typeCode) {
                    val listView = viewPagerAdapter.getViewAt(index) as? RecyclerView
                    groupInfo.giftList.forEachIndexed { index, giftItem ->
                        val gid = giftItem.chatGiftId
                        if (gid == result.giftChange?.giftId) {
                            //对应位置的视图
                            val view = listView?.getChildAt(index)
                            //更新数据
                            groupInfo.giftList[index] = dto
                            //变更viewmodel中的内容
                            goodsCfgData?.giftGroupList?.let { groups ->
                                loop1@ for (mbs in groups) {
                                    loop2@ for (index1 in 0 until mbs.giftList.size) {
                                        val item2 = mbs.giftList[index1]
                                        val gid2 = item2.chatGiftId
                                        //找到目标id并更改优先且仅一次
                                        if (gid2 == dto.chatGiftId) {
                                            mbs.giftList[index1] = dto
                                            logger.info("DXC 成功替换Viewmodel里面的值 index = $index1")
                                            break@loop1
                                        }
                                    }
                                }
                            }
                            //设置选中的对象替换掉已经更新的对象
                            setSelectGiftFunction(dto)
                            selectedCurrentGift(true, view)
                            logger.info("修改相应礼物item=${dto.giftName}")
                        }
                    }
                }
            }
        }
    }


    /**
     * Only ResponseError is handled. Business code 1022 asks whether to overwrite and calls
     * sealOverride on confirm; every other code goes to AppHelper.showBalanceNotEnoughFragment.
     * Other throwables show nothing.
     */
    private fun sendGiftError(it: Throwable) {

        if (it is ResponseError) {
            val code = it.busiCode
            //盖章覆盖
            if (code == 1022) {
                MyAlertDialog(requireActivity())
                        .showAlertWithOKAndCancel(it.busiMessage.toString(), MyAlertDialog.MyDialogCallback(SendGiftFragmentSendErrorAction, {
                            viewModel.sealOverride()
                        }), "是否覆盖？", "覆盖")
            } else {
                AppHelper.showBalanceNotEnoughFragment(it)
            }
        }
    }


    /**
     * Public end-of-send hook with the same effect as resetData.
     */
    fun sendFinal() {
        logger.info("送礼最终返回了")
        resetData()
    }

    override fun onResume() {
        super.onResume()
        // Redraws both highlight adapters, so the shared GiftAdapter selection shows again when
        // the sheet returns.
        lastPagerAdapter?.notifyDataSetChanged()
        currentGiftAdapter?.notifyDataSetChanged()
        // Recomputes the published sheet height after layout, adding 45dp instead of 25dp when the
        // card is hidden.
        requireView().findViewById<EventConstraintLayout>(R.id.send_gift_container)?.post {
            if (requireView().findViewById<ConstraintLayout>(R.id.rootView) != null && requireView().findViewById<ConstraintLayout>(R.id.con_user_info) != null) {
                val h = if (requireView().findViewById<ConstraintLayout>(R.id.con_user_info)?.isVisible == true) {
                    (requireView().findViewById<ConstraintLayout>(R.id.rootView)?.height
                            ?: 0) + requireView().findViewById<ConstraintLayout>(R.id.con_user_info).height + dp2px(25f)
                } else {
                    (requireView().findViewById<ConstraintLayout>(R.id.rootView)?.height
                            ?: 0) + dp2px(45f)
                }
                logger.info("send_gift_container H=$h")
                mSendGiftTransformViewModel.sendGiftHigh.value = h
            }

        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        logger.info("onDismiss")
        // The count list is closed before the base class dismisses; onCancel does the same.
        hideCountListView()
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        hideCountListView()

        super.onCancel(dialog)
    }


    private var mDispose: Disposable? = null
    override fun onStop() {
        super.onStop()
    }


    override fun onDestroy() {
        logger.info("onDestroy")
        mDispose?.dispose()
        // -1 replaces the last published height when the fragment is destroyed.
        mSendGiftTransformViewModel.sendGiftHigh.value = -1
        mMCDispose?.dispose()
        mMCBubble?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // Resets the explain marker, so a later sheet starts without a shown gift.
        mEggSettingViewModel.mCurrentGiftLastClickShowExplainBean.value?.chatGiftId = 0
        // LiveData hands its last value to every new observer. Clearing these means an observer
        // attached later receives null, which the observers here skip, instead of an old
        // catalogue, bag, send or egg result.
        viewModel.data.value = null
        viewModel.bagData_2.value = null
        viewModel.bagChangeState.value = null
        viewModel.sendGiftSuccess.value = null
        viewModel.sendGiftError.value = null
        viewModel.eggResultData.value = null
        viewModel.queryUserInfo.value = null

        super.onDestroy()
    }
}
