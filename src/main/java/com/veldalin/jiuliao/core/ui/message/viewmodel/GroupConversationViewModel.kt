/*
 * Drives a family group chat room held as a chat-room conversation in the RongCloud IM client. The
 * room id lives in targetIdData, which most methods read first and do nothing without, so
 * obtainRealFamilyId must resolve it before joining, loading history, drafts or sending. Outgoing
 * messages follow one path: they are parsed and pushed to addMessageData at once, then sent, and
 * the same wrapper comes back through msgData marked sent or failed (see sendMessageFail). Around
 * that sit two RxJava countdowns (free gift and red packets) that onCleared disposes, plus welcome
 * and join texts that share the lastSendContent/lastSendTextTime repeat guard and the
 * roomUserChatExtra mention list.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.GroupJoinMessageBean
import com.veldalin.jiuliao.common.bean.GroupUserInfo
import com.veldalin.jiuliao.common.bean.GroupWelcomeBean
import com.veldalin.jiuliao.common.bean.MentionUserInfo
import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.bean.beans.ChatGift
import com.veldalin.jiuliao.common.bean.beans.FamilyAnnouncementBean
import com.veldalin.jiuliao.common.bean.beans.FamilyEnterBean
import com.veldalin.jiuliao.common.bean.beans.FamilyInfo
import com.veldalin.jiuliao.common.bean.beans.FamilySignIn
import com.veldalin.jiuliao.common.bean.beans.FreeGiftInfo
import com.veldalin.jiuliao.common.bean.beans.MoreToolBean
import com.veldalin.jiuliao.common.bean.beans.RedPacketInfo
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.SendMsgBean
import com.veldalin.jiuliao.common.bean.beans.SingleInternetMeme
import com.veldalin.jiuliao.common.bean.beans.SingleTipsTouch
import com.veldalin.jiuliao.common.bean.beans.SpecialParams
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.forms.FamilyIdForm
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.helper.StorageHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.manager.aliyunoss.OssUpLoadManager
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.parseMsg
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

/**
 * 聊天界面
 */


class GroupConversationViewModel : BaseViewModel() {
    var fromRemoteQuery = false
    var noMoreState = false
    var waitMentionUser: GroupUserInfo? = null
    var switch = false
    var mSourceType: String = ""
    var tipsInfo: TplBean? = null
    var retry = false
    val balance: LiveData<Long> by lazy(GroupConversationViewModelBalance2)

    val signInResult by lazy(SignInResultLiveData)

    val mUserInfo by lazy(UserInfoInitializer)
    val moreToolData by lazy(MoreToolDataInitializer)
    /** 家族公告，及自己能否编辑（manageAuth） */
    val announcementData by lazy { MutableLiveData<FamilyAnnouncementBean>() }
    val enterInfo by lazy(EnterInfoFactory)
    val freeGiftTtl by lazy(FreeGiftTtlFactory)
    val sendFreeGiftResult by lazy(SendFreeGiftResultProvider)
    val freeGiftInfo by lazy(FreeGiftInfoFactory)
    /**
     * Subscription of the free-gift countdown started in dealWithFreeGift; each call there assigns
     * a new subscription, and onCleared disposes the one currently held.
     */
    internal var freeGiftDispose: Disposable? = null
    val redTypeData by lazy(RedTypeDataFactory)
    val joinFamilyFlag by lazy(JoinFamilyFlagInitializer)
    val webUrlData by lazy(WebUrlLiveData)
    val bagChangeTag by lazy(BagChangeTagFactory)
    val showUserCardId by lazy(ShowUserCardIdLiveData)
    val showJoinFamilyGuideFlag by lazy(ShowJoinFamilyGuideFlagLiveData)
    /**
     * Red-packet ticker. setRedPakageList starts a new one only while this is null or already
     * disposed, so at most one ticker is started per live subscription.
     */
    private var mCountDownDisposable: Disposable? = null
    val countDownRedPacketData by lazy(CountDownRedPacketDataFactory)
    val redPacketListData by lazy(RedPacketListDataFactory)
    val welcomeBean by lazy(WelcomeBeanLiveData)
    val robError by lazy(RobErrorLiveData)
    val redPacketInfoData by lazy(RedPacketInfoDataFactory)
    val sendGiftSuccessData: MutableLiveData<ChatGift?> by lazy(SendGiftSuccessDataProvider)

    val messageListData: MutableLiveData<List<ChatParseMessage>> by lazy(MessageListDataInitializer)
    val sendMsgError: MutableLiveData<Throwable> by lazy(SendMsgErrorLiveData)
    val msgData: MutableLiveData<ChatParseMessage> by lazy(MsgDataInitializer)
    val addMessageData: MutableLiveData<ChatParseMessage> by lazy(AddMessageDataFactory)
    /**
     * Holds the single Expression_Animation message from addMessage; observers of
     * messageChangeState read it from here instead of from addMessageData.
     */
    var changeMessageList: MutableList<ChatParseMessage> = arrayListOf()
    val startAnimationData: MutableLiveData<SpecialParams> by lazy(StartAnimationDataLiveData)
    val changeMessageData: MutableLiveData<ChatParseMessage> by lazy(ChangeMessageDataFactory)
    val messageChangeState: MutableLiveData<Boolean> by lazy(MessageChangeStateInitializer)
    val scrollToBottomFlag: MutableLiveData<Boolean> by lazy(ScrollToBottomFlagLiveData)

    val familyInfoBean: MutableLiveData<FamilyInfo> by lazy(FamilyInfoBeanFactory)
    /**
     * Shared extra attached to outgoing custom and chat-room messages; the welcome senders put a
     * one-entry mention list in it before sending and clear it only after a successful send.
     */
    var roomUserChatExtra: RoomUserChatExtra = RoomUserChatExtra()

    /**
     *  记录此集团聊天的ID
     */
    val targetIdData by lazy {
        TargetIdLiveData().apply {
            logger("targetIdData第一次创建.........")
        }
    }
    /**
     * 0 while the id is unresolved, so draft keys and the announcement form built before
     * resolution use room 0.
     */
    val targetRoomId: Long
        get() = targetIdData.value ?: 0

    /**
     * 获取和展示草稿
     */
    var mDraft: String = ""
    /**
     * Read-once draft: the stored value is removed right after reading, so a second call returns
     * "" until saveDraft writes again. The key uses the same (id, false) arguments as saveDraft so
     * the two pair up.
     */
    fun getDraft(): String {
        val draftKey = GlobalUtils.getDraftKey(targetRoomId.toString(), false)
        val draftContent: String = SPUtils.getString(draftKey, "")
        SPUtils.remove(draftKey)

        mDraft = draftContent
        return draftContent
    }

    /**
     * Stored under targetRoomId, so calling before the id is resolved files the draft under room
     * 0.
     */
    fun saveDraft(content: String) {
        SPUtils.commitString(
            GlobalUtils.getDraftKey(targetRoomId.toString(), false),
            content
        )
    }

    internal val socialService: SocialService by lazy {
         SocialServiceInitializer()
    }

    /**
     * Only on a successful join does it record the family entry and load the first local history
     * page; a failed join has no follow-up here.
     */
    fun joinChatRoom(targetId:Long){
        RongCloudManager.joinChatRoom(targetId.toString()) {
            if (it) {
                familyEnter(targetId)
                getMessageList(first = true)
            }
        }
    }

    /**
     * Stops both timers so neither keeps ticking after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        mCountDownDisposable?.dispose()
        freeGiftDispose?.dispose()
    }


    var openChatSearch = false
    var latestMsgId = 0
    var latestTime = 0L

    /**
     * Reads up to 50 local chat-room messages older than oldestMessageId, with -1 as the default
     * for the first page. The query arguments go to MessageListCallback so the result handler
     * knows whether this was a first load or a search-driven page. It does nothing while
     * targetIdData is null.
     */
    fun getMessageList(queryStartTime: Long = System.currentTimeMillis(), first: Boolean = false,
                       oldestMessageId: Int = -1,fromQuery: Boolean = false
    ) {
        targetIdData.value?.let {
            RongIMClient.getInstance().getHistoryMessages(
                Conversation.ConversationType.CHATROOM, it.toString(),
                oldestMessageId,
                50,
                MessageListCallback(this@GroupConversationViewModel, queryStartTime,first,oldestMessageId,fromQuery)
            )
        }
    }

    /**
     * Asks the server for up to 50 chat-room messages around queryStartTime, newest first
     * (RC_TIMESTAMP_DESC), handing the same flags to RemoteHistoryCallback.
     */
    fun getMessageListFromRemote(queryStartTime: Long = System.currentTimeMillis(), first: Boolean = false,fromQuery: Boolean = false){
        targetIdData.value?.let {
            RongIMClient.getInstance().getChatroomHistoryMessages(it.toString(),queryStartTime,50,
                    RongIMClient.TimestampOrder.RC_TIMESTAMP_DESC, RemoteHistoryCallback(this@GroupConversationViewModel, queryStartTime,first,fromQuery))
        }
    }


    /**
     * 排除掉不需要展示的消息
     */
    private fun removeHideShowList(msgList: MutableList<Message>){
        // Hidden messages are gathered first and removed afterwards, because removing from msgList
        // inside its own forEach would throw ConcurrentModificationException.
        val hideShowList = arrayListOf<Message>()
        msgList.forEach {
            if ( !GlobalUtils.needShowByMessage(it)) {
                hideShowList.add(it)
            }
        }
        hideShowList.forEach {
            msgList.remove(it)
        }
    }


    /**
     * 获取家族真实的RoomId
     */
    fun obtainRealFamilyId(targetId: Long) {
        logger("CheckOutRoom targetId = $targetId")
        // A positive id is taken as already real and published at once. Zero or negative ids are
        // resolved by ObtainRealFamilyIdRoutine in viewModelScope, whose main dispatcher allows
        // setting LiveData values directly.
        if (targetId > 0) {
            targetIdData.value = targetId
            return
        } else {
            viewModelScope.launch {
                ObtainRealFamilyIdRoutine(this@GroupConversationViewModel).run()
            }
        }
    }

    /**
     * 家族进入房间
     */
    fun familyEnter(targetId: Long) {
        // The shared voice-room ViewModel gets the new familyId first, and its familyIdChange flag
        // is read only afterwards. The flag is passed to FamilyEnterRequest as the string "True"
        // or "False".
        HuanViewModelManager.familyVoiceRoomViewModel.familyId = targetId
        val tag =
            if (HuanViewModelManager.familyVoiceRoomViewModel.familyIdChange) {
                "True"
            } else {
                "False"
            }
        viewModelScope.launch {
            FamilyEnterRequest(this@GroupConversationViewModel, targetId, tag)()
        }
    }



    /**
     * 家族公告
     */
    fun queryAnnouncement() {
        viewModelScope.launch {
            // Runs on viewModelScope's main dispatcher, so the converted result can be assigned
            // with value instead of postValue.
            request({
                announcementData.value = socialService.familyAnnouncement(FamilyIdForm(targetRoomId)).dataConvert()
            })
        }
    }

    internal fun dealWithFreeGift(info: FreeGiftInfo?) {
        // Null info or a non-positive nextGiftTtl starts no countdown. intervalRange(0, 1 +
        // duration, ...) emits 0..duration, one per second starting immediately. For duration 3 it
        // emits 0,1,2,3, so freeGiftTtl shows remaining/total as 3/3, 2/3, 1/3, 0/3. Completion
        // then sets 0/total again and claims the gift.
        if (info != null && info.nextGiftTtl > 0) {
            val duration = info.nextGiftTtl
            freeGiftDispose = Observable.intervalRange(0, 1 + duration, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    freeGiftTtl.value = (duration - it) to (duration)

                }, FreeGiftErrorConsumer, {
                    freeGiftTtl.value = 0L to (duration)
                    logger("freeGiftTtl完成了")
                    gotFreeGift()
                })
        }
    }

    /**
     * 领取礼物
     */
    private fun gotFreeGift() {
        targetIdData.value?.let {
            viewModelScope.launch {
                GotFreeGiftRoutine(this@GroupConversationViewModel, it).run()
            }
        }
    }

    /**
     * 发送礼物
     */
    fun sendFreeGift() {
        // A missing info or a null giftCnt counts as 0, so the user only sees the "generating"
        // toast and nothing is sent.
        if (freeGiftInfo.value?.giftCnt ?: 0 <= 0) {
            ToastUtils.show("礼物正在生成中··· ")
            return
        }
        targetIdData.value?.let {
            viewModelScope.launch {
                SendFreeGiftLauncher(this@GroupConversationViewModel, it)()
            }
        }
    }

    internal fun judgeJoinFamilyGuide() {
        // postValue lets this be called from any thread.
        showJoinFamilyGuideFlag.postValue(true)
    }

    /**
     * 给倒计时使用的相关内容
     */
    fun setRedPakageList(list: List<RedPacketInfo>) {
        // The list is published as given. A non-empty list starts the one-second ticker if none is
        // live; an empty list stops it.
        redPacketListData.value = list
        if (list.isNotEmpty()) {
            if (mCountDownDisposable == null || (mCountDownDisposable?.isDisposed != false)
            ) {
                // Observable.interval ticks on RxJava's computation scheduler by default, which is
                // why this block updates LiveData only with postValue.
                mCountDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribe({
                        val removeList = mutableListOf<RedPacketInfo>()
                        redPacketListData.value?.let { value ->
                            val copyList = CopyOnWriteArrayList(value)
                            copyList.forEach {
                                // One second per tick; a packet stays while surplusSeconds is 0
                                // and is dropped once it goes negative. For example, 1 becomes 0
                                // (kept), then -1 (removed).
                                it.surplusSeconds -= 1
                                if (it.surplusSeconds < 0) {
                                    removeList.add(it)
                                }
                            }
                            removeList.forEach {
                                copyList.remove(it)
                            }
                            redPacketListData.postValue(copyList)
                            // When every packet has expired, the ticker disposes itself. Otherwise
                            // the first remaining packet is posted as the current countdown
                            // target.
                            if (copyList.isEmpty()) {
                                mCountDownDisposable?.dispose()
                            } else {
                                val minNum = copyList.firstOrNull()
                                countDownRedPacketData.postValue(minNum)
                            }
                        }

                    }, SetRedPakageListErrorConsumer)
            }

        } else {
            mCountDownDisposable?.dispose()

        }

    }

    /**
     * 刷新用户信息
     * [callback] 获取到用户信息的回调
     */
    fun refreshUserInfo(callback: (() -> Unit)? = null) {
        // With no room id, nothing is launched and the callback is never invoked.
        targetIdData.value?.apply {
            viewModelScope.launch {
                RefreshUserInfoLambda(this@GroupConversationViewModel, this@apply, callback).run()
            }
        }
    }

    /**
     * 添加消息
     */
    fun addMessage(message: Message) {
        val realMsg = RongMessageUtils.msg2BusinessMsg(message)
        // Animated expressions are not appended. Each one replaces the single entry in
        // changeMessageList and is signalled through messageChangeState; all other types go to
        // addMessageData.
        if (realMsg.msgType == "Expression_Animation") {
            changeMessageList.clear()
            changeMessageList.add(realMsg)
            messageChangeState.postValue(true)
        } else {
            addMessageData.value = realMsg
        }
        // Every message passed in is marked received, whichever branch displayed it.
        doWithReceiveMessage(message)
    }

    /**
     * 处理收到的消息
     * 1. 将已经接收过的消息 进行已经接收消息的处理
     */
    fun doWithReceiveMessage(message: Message) {
        // Sets the local received-status flag to 1 for this message id, with no result callback.
        RongIMClient.getInstance().setMessageReceivedStatus(
            message.messageId, Message.ReceivedStatus(1),
            null
        )
    }

    /**
     * 发送消息
     */
    fun sendMsg(
        targetId: Long,
        content: String,
        localMsg: Message,
        mentionedUserIds: String? = null,
        quickReply: Boolean = false
    ) {
        // Optimistic display: the local message appears before the request, and sendMsgRequest
        // later reports success or failure for the same chatParseMessage.
        val chatParseMessage = localMsg.parseMsg()
        addMessageData.value = chatParseMessage
        viewModelScope.launch {
            sendMsgRequest(targetId, content, mentionedUserIds, localMsg, chatParseMessage)
        }
    }

    /**
     * 发送自定义的消息
     */
    fun sendCustomMessage(message: ChatParseMessage) {
        // On success, the sent id and status are copied into the existing wrapper, so msgData
        // updates the item already in the list. On failure, the returned message is wrapped with
        // the original mUUID so the failed item can be matched to the displayed one.
        RongCloudManager.sendCustomMessage(message.message) { success, msg ->
            if (success) {
                message.message.messageId = msg.messageId
                message.message.sentStatus = msg.sentStatus
                msgData.value = message
            } else {
                sendMessageFail(msg.parseMsg(message.mUUID), "RONG_CLOUD")
            }
        }

    }

    fun sendFinger(targetId: Long, content: String, localMsg: Message) {
        // Same optimistic pattern as sendMsg, with SendFingerJob doing the send.
        val chatParseMessage = localMsg.parseMsg()
        addMessageData.value = chatParseMessage
        viewModelScope.launch {
            SendFingerJob(this@GroupConversationViewModel, targetId, content, localMsg, chatParseMessage).run()
        }
    }

    fun sendDice(targetId: Long, content: String, localMsg: Message) {
        // Same optimistic pattern as sendMsg, with SendDiceJob doing the send.
        val chatParseMessage = localMsg.parseMsg()
        addMessageData.value = chatParseMessage
        viewModelScope.launch {
            SendDiceJob(this@GroupConversationViewModel, targetId, content, localMsg, chatParseMessage).run()
        }
    }

    /**
     * 发送图片
     */
    fun sendPictureMessage2(imageMessage: Message) {

        // The id, status and time are reset before parsing, so the item is displayed as a new
        // pending message even when a failed message is being resent.
        imageMessage.messageId = 0
        imageMessage.sentStatus = Message.SentStatus.SENDING
        imageMessage.sentTime = System.currentTimeMillis()
        val chatParseMessage = imageMessage.parseMsg()
        addMessageData.value = chatParseMessage

        val image: ImageMessage = imageMessage.content as ImageMessage
        val localPath = image.localUri.path
        localPath?.let {
            val arrayListOf = mutableListOf<String>()
            arrayListOf.add(localPath)

            // Uploads the single local file to the "user/message" folder. Any state other than 1
            // is treated as failure and marks the shown item failed. On success, the first
            // returned entry goes to requestCheckPic.
            OssUpLoadManager.uploadFiles(arrayListOf, "user/message") { uploadFilesState, list ->
                if (uploadFilesState == 1) {
                    list?.firstOrNull()?.apply { requestCheckPic(chatParseMessage, this) }
                } else {
                    ToastUtils.show("发送失败了")
                    sendMessageFail(chatParseMessage, "RONG_CLOUD")
                }
            }
        }
    }

    fun sendVoiceMessage2(voiceMessage: Message) {
        // Reset before parsing so a resend shows as pending.
        voiceMessage.messageId = 0
        voiceMessage.sentStatus = Message.SentStatus.SENDING
        val chatParseMessage = voiceMessage.parseMsg()
        val voice = voiceMessage.content as HQVoiceMessage
        val localPath = voice.localPath?.path
        // The message is only displayed when the local file path exists; otherwise the user just
        // gets a toast and nothing is added to the list.
        if (localPath != null) {
            addMessageData.value = chatParseMessage
            val arrayListOf = mutableListOf<String>()
            arrayListOf.add(localPath)
            // Same upload flow as the picture, but into "chat/voice"; the first returned entry
            // goes to requestCheckVoice.
            OssUpLoadManager.uploadFiles(arrayListOf, "chat/voice") { uploadFilesState, list ->
                if (uploadFilesState == 1) {
                    list?.firstOrNull()?.apply { requestCheckVoice(chatParseMessage, this) }
                } else {
                    ToastUtils.show("发送失败了")
                    sendMessageFail(chatParseMessage, "RONG_CLOUD")
                }
            }
        } else {
            ToastUtils.show("文件已不存在！")
        }
    }

    /**
     * 检查语音
     */
    private fun requestCheckVoice(
        localMessage: ChatParseMessage,
        content: String
    ) {
        viewModelScope.launch {
            RequestCheckVoiceLambda(this@GroupConversationViewModel, localMessage, content)()
        }

    }


    /**
     * Copies the billing and tip fields of a send result onto the target user object, overwriting
     * whatever values it held.
     */
    internal fun putValueToTargetUser(targetUserObj: TargetUserObj, result: SendMsgBean) {
        targetUserObj.fee = result.consumeBeans
        targetUserObj.presentCash = result.presentCash
        targetUserObj.receivedCash = result.receivedCash
        targetUserObj.useChatTicket = result.useChatTicket
        targetUserObj.tipsInfo = result.tipsInfo
        targetUserObj.expiredText = result.expiredText
    }

    /**
     * 检查图片
     */
    fun requestCheckPic(
        imageMessage: ChatParseMessage,
        content: String,
        sourceType: String? = null,
        mete: SingleInternetMeme? = null
    ) {
        // content is the uploaded file entry or a meme thumbnail; sourceType and mete are only
        // passed through to RequestCheckPicLambda.
        viewModelScope.launch {
            RequestCheckPicLambda(
                this@GroupConversationViewModel,
                imageMessage,
                content,
                sourceType,
                mete
            ).run()
        }

    }

    /**
     * 发送表情：先在列表里显示，再像发图片一样经服务端（内容为表情地址）校验后发融云的动画表情消息
     */
    fun sendMeme(meme: SingleInternetMeme) {
        // Builds an Expression_Image custom message carrying roomUserChatExtra, then marks it as
        // the current user's pending outgoing message so it displays like one.
        val localMsg = RongCloudManager.obtainCustomMessage(targetRoomId.toString(), Conversation.ConversationType.CHATROOM,
            "Expression_Image", meme, roomUserChatExtra)
        localMsg.senderUserId = SessionUtils.getUserId().toString()
        localMsg.messageDirection = Message.MessageDirection.SEND
        localMsg.sentStatus = Message.SentStatus.SENDING
        localMsg.sentTime = System.currentTimeMillis()
        val chatParseMessage = localMsg.parseMsg()
        addMessageData.value = chatParseMessage
        // The webp thumbnail is checked when it is non-empty; otherwise the gif thumbnail is used.
        requestCheckPic(chatParseMessage, if (meme.thumb.webp.isNotEmpty()) meme.thumb.webp else meme.thumb.gif, mete = meme)
    }


    /**
     * The fail type is written both into the message's JSON extra (key MSG_FAIL_TYPE) and into
     * failType, then the same wrapper is re-emitted through msgData so the displayed item switches
     * to failed.
     */
    fun sendMessageFail(msg: ChatParseMessage, type: String) {
        //发送失败的应该增加一个标记 这种信息将识别 信息发送失败
        msg.message.sentStatus = Message.SentStatus.FAILED
        val extraMap = GlobalUtils.addExtra(msg.message.extra, "MSG_FAIL_TYPE", type)
        msg.message.extra = JsonUtil.serializeAsString(extraMap)
        msg.failType = type
        msgData.value = msg
    }


    internal fun sendMsgFailInWeb(error: Throwable) {
        // Every error reaches sendMsgError; only errors that are not ResponseError also show the
        // generic network toast here.
        sendMsgError.value = error
        if (error !is ResponseError) {
            ToastUtils.show("网络不可用，发送失败")
        }
    }

    /**
     * Repeat guard shared by the join, welcome and reply senders. The same text within 60,000 ms
     * of the last successful send is refused. For example, "hi" sent at 0 s is blocked at 30 s and
     * allowed at 61 s. Both values change only after a successful send.
     */
    var lastSendContent = ""
    var lastSendTextTime = 0L
    /**
     * Caches the stored per-room flag so judgeNeedAttention touches storage at most until it is
     * true.
     */
    private var sended = false

    fun sendJoinSuccessMessage(showContent: String) {
        targetIdData.value?.apply {
            // Empty text and an unresolved room id are both ignored silently.
            if (showContent.isEmpty()) return
            if (showContent == lastSendContent && System.currentTimeMillis() - lastSendTextTime < 60 * 1000) {
                ToastUtils.show("文明聊天，请勿重复刷屏")
                return
            }
            val jo = RongCloudManager.obtainCustomMessage(
                this.toString(),
                Conversation.ConversationType.CHATROOM,
                "JoinFamily",
                GroupJoinMessageBean(showContent),
                roomUserChatExtra
            )
            RongCloudManager.sendCustomMessage(jo) { success: Boolean, message: Message ->
                if (success) {
                    lastSendContent = showContent
                    lastSendTextTime = System.currentTimeMillis()
                    addMessage(message)
                }
            }
        }
    }

    fun queryWelcome(familyId:Long,userId: Long, memberType: String){
        if(userId == SessionUtils.getUserId()){
            ToastUtils.show("不能对自己进行操作")
            return
        }
        viewModelScope.launch {
            QueryWelcomeLoader(this@GroupConversationViewModel, familyId,userId,memberType).run()
        }
    }

    internal fun sendWelcomeMessage(bean: GroupWelcomeBean){
        targetIdData.value?.let {
            val atInfo = MentionUserInfo().apply {
                nickname = bean.nickname
                userId = bean.friendId
                start = 0
            }
            // The mention covers "@" plus the nickname, from 0 to nickname.length + 1. For
            // nickname "Amy", the text is "@Amy hi" and the span is 0..4.
            val customText = "@${bean.nickname} ${bean.content}"
            atInfo.end = bean.nickname.length + 1
            if (customText == lastSendContent && System.currentTimeMillis() - lastSendTextTime < 60 * 1000) {
                ToastUtils.show("文明聊天，请勿重复刷屏")
                return
            }
            roomUserChatExtra.mentionUserList = arrayListOf<MentionUserInfo>().apply { add(atInfo) }
            // Welcome beans go out as a custom "Welcome" message with content replaced by the
            // mention text; any other msgType is sent as a plain chat-room text.
            if (bean.msgType == "Welcome") {
                bean.content = customText
                val jo = RongCloudManager.obtainCustomMessage(
                    it.toString(),
                    Conversation.ConversationType.CHATROOM,
                    "Welcome",
                    bean,
                    roomUserChatExtra
                )
                RongCloudManager.sendCustomMessage(jo) { success: Boolean, message: Message ->
                    if (success) {
                        lastSendContent = customText
                        lastSendTextTime = System.currentTimeMillis()
                        // The mention list is cleared only after success, so after a failure
                        // roomUserChatExtra still carries this mention into the next send.
                        roomUserChatExtra.mentionUserList.clear()
                        addMessage(message)
                    }
                }
            } else {
                RongCloudManager.sendChatRoomMsg(
                    customText,
                    it.toString(),
                    roomUserChatExtra
                )
                { success, message ->
                    if (success) {
                        lastSendContent = customText
                        lastSendTextTime = System.currentTimeMillis()
                        roomUserChatExtra.mentionUserList.clear()
                        addMessage(message)
                    }
                }
            }
        }
    }

    fun queryReplyWelcome(userId: Long,replyType: String){
        targetIdData.value?.let { familyId->
            if(userId == SessionUtils.getUserId()){
                ToastUtils.show("不能对自己进行操作")
                return
            }
            viewModelScope.launch {
                QueryReplyWelcomeLoader(this@GroupConversationViewModel, familyId,userId,replyType).run()
            }
        }
    }

    /**
     * Same mention and repeat-guard handling as sendWelcomeMessage, but the result is always sent
     * as plain chat-room text.
     */
    internal fun sendWelcomeReplyMessage(bean: GroupWelcomeBean){
        targetIdData.value?.let {
            val atInfo = MentionUserInfo().apply {
                nickname = bean.nickname
                userId = bean.friendId
                start = 0
            }
            val customText = "@${bean.nickname} ${bean.content}"
            atInfo.end = bean.nickname.length + 1
            if (customText == lastSendContent && System.currentTimeMillis() - lastSendTextTime < 60 * 1000) {
                ToastUtils.show("文明聊天，请勿重复刷屏")
                return
            }
            roomUserChatExtra.mentionUserList = arrayListOf<MentionUserInfo>().apply { add(atInfo) }
            RongCloudManager.sendChatRoomMsg(
                customText,
                it.toString(),
                roomUserChatExtra
            )
            { success, message ->
                if (success) {
                    lastSendContent = customText
                    lastSendTextTime = System.currentTimeMillis()
                    roomUserChatExtra.mentionUserList.clear()
                    addMessage(message)
                }
            }
        }
    }

    fun sendGiftForWelcome(userId: Long, type: String) {
        targetIdData.value?.let {
            viewModelScope.launch {
                SendGiftForWelcomeLauncher(this@GroupConversationViewModel, it, userId, type)()
            }
        }
    }


    fun judgeNeedAttention() {
        // The flag is stored before the tip is sent, so the rules tip is sent at most once per
        // room for as long as the stored flag stays true.
        if(sended)return
        targetIdData.value?.apply {
            sended = StorageHelper.getGroupSend(this)
            if(!sended){
                targetIdData.value?.let {
                    StorageHelper.setGroupSend(it)
                    val list = arrayListOf<SingleTipsTouch>()
                    val item = SingleTipsTouch().apply {
                        touchText = "《家族群聊管理规范》"
                        touchType = "Url"
                        touchValue =
                            "https://cdn.app.example/ds/?pic=config/ads/family_rule.png&title=家族群聊管理规范"
                    }
                    list.add(item)
                    val info = TplBean().apply {
                        textTpl = "文明聊天，营造良好群内氛围。请务必遵守《家族群聊管理规范》"
                        touchList = list
                    }
                    sendSystemMessage(info)
                }
            }
        }

    }


    /**
     * Inserts a simulated COLORFUL_SYSTEM_MESSAGE with the current user as sender; it is built
     * from the template and touch list passed in.
     */
    private fun sendSystemMessage(tipsInfo: TplBean) {
        targetIdData.value?.let {
            RongCloudManager.sendSimulateMessage(
                it.toString(),
                SessionUtils.getUserId().toString(),
                null,
                Conversation.ConversationType.CHATROOM,
                "COLORFUL_SYSTEM_MESSAGE",
                tipsInfo,
                false,
                0
            )
        }
    }

    fun queryRedPacketInfo(redId: Int){
        viewModelScope.launch {
            QueryRedPacketInfoRoutine(this@GroupConversationViewModel, redId).run()
        }
    }

    fun getRedPacketAttenion(sexCondition: String, familyCondition: String): String {
        // Builds the claim-restriction text. ("Female", "Family") gives the family-only female
        // text, ("Any", "Family") gives the family-only text, and ("Any", "Other") gives an empty
        // string.
        if (familyCondition == "Family") {
            return when (sexCondition) {
                "Male", "Female" -> {
                    "仅限家族中${if (sexCondition == "Male") "男性" else "女性"}成员领取"
                }
                else -> {
                    "仅限家族成员领取"
                }
            }
        } else {
            //普通的红包
            return when (sexCondition) {
                "Male", "Female" -> {
                    "仅限${if (sexCondition == "Male") "男性" else "女性"}用户领取"
                }
                else -> {
                    ""
                }
            }
        }
    }

    fun robRedPacket(redId: Int){
        viewModelScope.launch {
            RobRedPacketRequestLambda(this@GroupConversationViewModel, redId)()
        }
    }


    fun recallMessage(message: ChatParseMessage){
        // Nothing is recalled without a uId. A sender id that is not numeric is sent as 0.
        val uId = message.uId
        uId?.let {
            val msgId = message.userInfo.msgId
            val senderUserId =  message.senderUserId.toLongOrNull()?:0L
            val sentTime = message.sentTime
            viewModelScope.launch {
                RecallMessageLoader(this@GroupConversationViewModel, it,msgId,senderUserId,sentTime).run()
            }
        }
    }



    fun familySign() {
        viewModelScope.launch {
            FamilySignAction(this@GroupConversationViewModel)()
        }
    }


}
