/*
 * Backs a gift-sending screen. It loads the gift catalogue and the bag from the social service,
 * sends gift requests, and reports each outcome through LiveData fields that the UI observes.
 * sendGift remembers its form and gift so that sealOverride and continueSendGift can send them
 * again. A successful non-family send also hands a custom "Gift" message for the friend to
 * RongCloudManager. chatUserInfo is shared state: doLoadGiftData refreshes the sender fields,
 * queryUserInfo sets the target, and sendGiftMessage adds cash, tips and quote details just before
 * sending.
 */
package com.veldalin.jiuliao.common.viewmodel

import android.animation.ValueAnimator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.GroupUserInfo
import com.veldalin.jiuliao.common.bean.beans.ChatQuoteInfo
import com.veldalin.jiuliao.common.bean.beans.EggHitSumResult
import com.veldalin.jiuliao.common.bean.beans.ExtraAttribute
import com.veldalin.jiuliao.common.bean.beans.GiftDataDto
import com.veldalin.jiuliao.common.bean.beans.LiveGiftDto
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.SendGiftResult
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.forms.FamilyUserIdForm
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.bean.forms.SendChatGiftForm
import com.veldalin.jiuliao.common.bean.forms.SourceTypeForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.LiveRoomService
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.BalanceUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.launch

/**
 * 功能描述：送礼界面viewModel
 */
open class SendGiftViewModel : BaseViewModel() {
    val targetUserId by lazy { MutableLiveData<Long>() }
    val userExtraData by lazy { MutableLiveData<RoomUserChatExtra>() }
    /**
     * 礼物界面所需数据
     */
    val data by lazy { MutableLiveData<GiftDataDto>() }
    /**
     * 背包里的礼物数据
     */
    @get:JvmName("getBagData_2")
    val bagData_2 by lazy { MutableLiveData<List<LiveGiftDto>>() }
    /**
     * 送礼结果 返回 SendGiftResult
     */
    val sendGiftSuccess by lazy { MutableLiveData<SendGiftResult>() }
    /**
     * 送礼的错误信息
     */
    val sendGiftError by lazy { MutableLiveData<Throwable>() }
    /**
     * 彩蛋的结果
     */
    val eggResultData by lazy { MutableLiveData<EggHitSumResult>() }
    /**
     * 送礼请求结束时（无论成功还是失败）通知
     */
    val sendFinal by lazy { MutableLiveData<Boolean>() }
    /**
     * 查询用户信息
     */
    val queryUserInfo by lazy { MutableLiveData<GroupUserInfo>() }
    /**
     * 当前用户信息，发送送礼消息时附带
     */
     var chatUserInfo = RoomUserChatExtra(userId = SessionUtils.getUserId(), headPic = SessionUtils.getHeaderPic(), nickname = SessionUtils.getNickName(), sex = SessionUtils.getSex(), senderId = SessionUtils.getUserId())

    /**
     * 我的余额
     */
    val balance: LiveData<Long> by lazy { BalanceUtils.balance }

    /**
     * 当前所属的家族id
     */
    val familyId by lazy { MutableLiveData<Long>() }
    /**
     * 背包数据是否有更新
     * true 背包有新礼物 false 背包没有新礼物
     */
    val bagChangeState by lazy { MutableLiveData<Boolean>() }

    /**
     * True while doLoadGiftData is in flight; it is reset to false on both success and failure.
     */
    val isRefreshing by lazy { MutableLiveData<Boolean>() }
    /**
     * 需要确认的隐藏礼物
     */
    val needConfirmSealGift by lazy { MutableLiveData<LiveGiftDto>() }
    /**
     * 已确认的隐藏礼物
     */
    val confirmSealGift by lazy { MutableLiveData<LiveGiftDto>() }
    val openGiftViewWithSelect by lazy { MutableLiveData<Int>() }
    /**
     * 记录自定义数量的输入数值
     */
    var customSealName = "自定义"
    var sealCount = 1
    /** 引用内容的参数信息 */
    var mQuoteInfo: ChatQuoteInfo? = null
    /**
     * Each service is created on first use, so a screen that never sends gifts never builds the
     * other services.
     */
    private val liveRoomService by lazy { Requests.create(LiveRoomService::class.java) }
    private val socialService by lazy { Requests.create(SocialService::class.java) }
    private val userService by lazy { Requests.create(UserService::class.java) }
    var targetId = 0L
    /**
     * Holds the elapsed fraction, from 0 to 1, of the combo window that timeInternal starts after
     * a send.
     */
    val lianSongTime by lazy { MutableLiveData<Float>() }
    /**
     * Set by sendGift and reused by sealOverride and continueSendGift; both stay null until the
     * first sendGift call.
     */
    private var currentForm: SendChatGiftForm? = null
    private var currentGift: LiveGiftDto? = null
    /**
     * Time of the last non-family send that passed the 200 ms throttle; rejected taps do not move
     * it.
     */
    private var currentSendTime = 0L

    /**
     * 加载礼物数据
     * @param sourceType 来源
     */
    fun doLoadGiftData(sourceType: String) {
        // Set before the coroutine starts, so observers see the refresh state at once.
        isRefreshing.value = true
        viewModelScope.launch {
            request({
                val res = socialService.giftsInfoJiu(SourceTypeForm(sourceType))
                val result = res.dataConvert()
                // Cleared only after dataConvert returns; if it throws, the error callback clears
                // it instead.
                isRefreshing.value = false
                /**
                 * 保存余额
                 */
                BalanceUtils.saveBalance(result.beans)
                data.value = result

                /**
                 * 更新背包数据状态
                 */
                bagChangeState.value = result.bagChange

                // Copies the server profile over the session defaults so later gift messages carry
                // them; senderId keeps its session value.
                result.user?.let{
                    chatUserInfo.userId = it.userId
                    chatUserInfo.nickname = it.nickname
                    chatUserInfo.nickColor = it.nickColor
                    chatUserInfo.headPic = it.headPic
                    chatUserInfo.headFrame = it.headFrame
                    chatUserInfo.userType = it.userType
                    chatUserInfo.sex = it.sex
                }

            }, {
                isRefreshing.value = false
            })
        }
    }

    /**
     * 拉取背包数据
     */
    fun getBagData() {
        viewModelScope.launch {
            request({
                val res = socialService.bag()
                val list = res.dataConvert()
                // Flags every bag item so later code can tell bag gifts apart from catalogue
                // gifts.
                list.forEach { it.bag = true }     // 标记类型，统一处理
                bagData_2.value = list
                /***背包里面的礼物数量更新完毕了 所以更新状态为背包不需要刷新状态*/
                bagChangeState.value = false
            })
        }
    }

    /**
     * 请求送礼
     * @param form 送礼表单
     */
    fun sendGift(form: SendChatGiftForm, gift: LiveGiftDto) {
        // Stored before the request, so a resend is possible even after a failure.
        currentForm = form
        currentGift = gift
        viewModelScope.launch {
            request({
                //非家族送礼时，两次送礼间隔过短直接报错返回
                if (form.familyId == null) {
                    // Throttle: a second tap 150 ms after the last accepted send gives 150 < 200,
                    // so sendGiftError gets a bare Exception and no request goes out. Family sends
                    // skip this check.
                    if (System.currentTimeMillis() - currentSendTime < 200) {
                        sendGiftError.value = Exception()
                        return@request
                    }
                    currentSendTime = System.currentTimeMillis()
                }
                // This writes into the form object itself, so a later resend of the same form
                // keeps the quote fields.
                mQuoteInfo?.let {
                    form.quoteType = it.quoteType
                    form.postId = it.postId
                }
                val res = socialService.sendGift(form)
                val result = res.dataConvert(intArrayOf(1001, 1011, 1022)) as SendGiftResult
                result.form = form
                result.giftInfo.giftUnit = gift.giftUnit
                // If the server returns no animation URL, the effect parameters of the locally
                // held gift are used instead.
                if (result.giftInfo.specialParams.webpUrl.isEmpty()) {
                    //返回的礼物没有动画地址时 使用本地礼物的特效参数
                    result.specialParams = gift.specialParams
                } else {
                    result.specialParams = result.giftInfo.specialParams
                }
                /**
                 * 背包是否有更新
                 */
                bagChangeState.value = result.bagChange
                /**
                 * 余额保存
                 */
                BalanceUtils.saveBalance(result.beans)
                // A null familyId counts as 0. Only non-family sends (0 or less) post a chat
                // message, addressed to form.friendId.
                if ((form.familyId ?: 0L) <= 0L)
                    sendGiftMessage(result, form.friendId.toString())

                // Observers are notified after the chat message has been handed off.
                sendGiftSuccess.value = result
                if (result.alertMsg.isNotEmpty()) {
                    ToastUtils.show(result.alertMsg)
                }
                // Only Post and GiftWall show a success toast here; other sources leave feedback
                // to the observers.
                when (form.sourceType) {
                    "Post" -> {
                        ToastUtils.show("赠送成功")
                    }
                    "GiftWall" -> {
                        ToastUtils.show("赠送成功")
                    }
                }
                // ttl is multiplied by 1000 to get the animation length in ms; for example, ttl 3
                // drives lianSongTime over 3000 ms.
                if (result.ttl > 0)
                    timeInternal(result.ttl * 1000L)
            }, {
                // For LoveSpace, only a ResponseError opens the balance dialog, and other errors
                // go nowhere. Every other source forwards the error to sendGiftError.
                if (form.sourceType == "LoveSpace") {//恋爱空间中 余额不足时弹出确认框
                    if (it is ResponseError) {
                        AppHelper.showBalanceNotEnoughFragment(it)
                    }
                } else {
                    //其它错误
                    sendGiftError.value = it
                }
            }, {
                // Runs after either outcome; postValue is used in this final callback.
                sendFinal.postValue(true)
            })
        }
    }

    /**
     * Marks the stored form to replace the seal and sends it again. The flag stays on that form,
     * so a later continueSendGift sends it too. Does nothing before the first sendGift.
     */
    fun sealOverride() {
        currentForm?.replaceSeal = "True"
        currentForm?.let { form->
            currentGift?.let { gift->
                sendGift(form,gift)
            }
        }
    }

    /**
     * Sends the stored form and gift again unchanged; for non-family sends the 200 ms throttle
     * still applies.
     */
    fun continueSendGift() {
        currentForm?.let { form ->
            currentGift?.let { gift ->
                sendGift(form, gift)
            }
        }
    }

    /**
     * 查询用户信息
     * @param userId 用户id
     * @param familyId 所属家族的id   为0时 获取普通的用户信息
     */
    fun queryUserInfo(userId: Long, familyId: Long) {
        // familyId 0 fetches the friend card; any other value fetches the card within that family.
        viewModelScope.launch {
            request({
                val res: GroupUserInfo
                if (familyId == 0L)
                    res = socialService.friendUserCard(FriendIdForm(userId)).dataConvert()
                else
                    res = socialService.familyUserCard(FamilyUserIdForm(familyId = familyId, userId = userId)).dataConvert()

                // Stamps the result with the family it was fetched for and the local fetch time.
                res.familyId = familyId
                res.createTime = System.currentTimeMillis()
                queryUserInfo.value = res
                // Becomes the target that sendGiftMessage annotates and sends with later gift
                // messages.
                chatUserInfo.targetUserObj = TargetUserObj(userId = res.userId, headPic = res.headPic, headFrame = res.headFrame, nickname = res.nickname, sex = res.sex)
                HuanViewModelManager.chatRoomUserInfoViewModel.updateUserInfo(res)
            }, { })
        }
    }


    private var timeAnimator: ValueAnimator? = null

    private fun timeInternal(time: Long) {
        // Cancelling first makes a new send restart the countdown instead of running two
        // animators.
        timeAnimator?.cancel()
        timeAnimator = ValueAnimator.ofFloat(0f, 1f)
        timeAnimator?.duration = time
        timeAnimator?.addUpdateListener {
            lianSongTime.value = it.animatedValue as Float
        }
        timeAnimator?.start()
    }

    /**
     * Stops the animator so lianSongTime is not updated after the ViewModel is cleared.
     */
    override fun onCleared() {
        timeAnimator?.cancel()
        super.onCleared()
    }


    /**
     * 发送送礼消息
     * @param gift 送礼信息
     * @param targetId 目标id
     */
    private fun sendGiftMessage(gift: SendGiftResult, targetId: String) {
        // Sending to yourself shows a toast and sends no message; sendGiftSuccess is still set by
        // the caller.
        if (targetId == SessionUtils.getUserId().toString()) {
            ToastUtils.show("不能给自己发消息")
            return
        }
        // These writes are skipped while targetUserObj is null, that is, when queryUserInfo has
        // not yet succeeded.
        chatUserInfo.targetUserObj?.presentCash = gift.presentCash
        chatUserInfo.targetUserObj?.tipsInfo = gift.tipsInfo
        val type = Conversation.ConversationType.PRIVATE
        // The quote is attached when present and cleared otherwise, so an earlier quote does not
        // carry over into later gift messages.
        if (mQuoteInfo != null) {
            val extra = chatUserInfo.extraAttribute ?: ExtraAttribute()
            extra.quoteInfo = mQuoteInfo
            chatUserInfo.extraAttribute = extra
        } else {
            chatUserInfo.extraAttribute?.quoteInfo = null
        }
        val message = RongCloudManager.obtainCustomMessage(targetId, type, "Gift", gift,chatUserInfo)
        // The sender id and SENDING status are set on the message before it is handed to
        // sendCustomMessage.
        message.senderUserId = SessionUtils.getUserId().toString()
        message.sentStatus = Message.SentStatus.SENDING
        RongCloudManager.sendCustomMessage(message)
    }
}
