/*
 * Wraps the RongIM client: connecting with the session token, building and sending text, image,
 * voice and custom messages, inserting local-only messages, and joining or quitting chat rooms.
 * The object's init sets up the client on first access, so CommonInit.app must already be
 * assigned. switchThread pushes messages into a subject that reaches its consumer only after
 * startMessageConsumer subscribes on the main thread. onReceived routes a message by conversation
 * type and content to MessageProcessor.
 */
package com.veldalin.jiuliao.common.manager

import android.net.Uri

import com.alibaba.fastjson.JSONObject
import com.veldalin.jiuliao.common.BuildConfig
import com.veldalin.jiuliao.common.bean.BaseData
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.message.ChatRoomCommandMessage
import com.veldalin.jiuliao.common.bean.message.CustomMessage
import com.veldalin.jiuliao.common.bean.message.CustomSimulateMessage
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.message_dispatch.EventMessageType
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.parseMsg
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.RongCloudUtils
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ULog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import io.rong.message.TextMessage

import java.io.File
import java.util.logging.Logger

/**
 * 融云 IM 的统一入口：连接、收发消息、聊天室、登出。
 * 首次使用时初始化客户端并注册消息、撤回、连接状态三个监听；收到的消息经 switchThread 切到主线程，
 * 由 startMessageConsumer 开始消费后分发给 MessageProcessor 上注册的处理器。
 */
object RongCloudManager {

    /**
     * A logger named RongCloudManager; handleErrorCode writes through it.
     */
    val logger: Logger = ULog.getLogger("RongCloudManager")

    /**
     * token 错误时最多刷新重连的次数
     */
    val reTryCount = 3

    /**
     * token 错误的累计次数
     */
    var tokenIncorrectCount = 0

    /**
     * 当前已加入的聊天室
     */
    val roomIdList: MutableList<String> = mutableListOf()

    /**
     * 开始登出的时间，用于统计登出用时
     */
    var stratLoginOut = 0L

    /**
     * 连接状态变为 SIGN_OUT 时执行一次
     */
    var logoutCallback: () -> Unit = LogoutNoopCallback

    /**
     * 收到对方消息时，先于通知与分发得到消息的监听
     */
    var receiveMessageListener: RongIMClient.OnReceiveMessageListener? = null

    /**
     * 会话列表结果的接收者，refreshConversationList 的结果分发给其中每一个
     */
    val resultCallbacks: MutableList<RongIMClient.ResultCallback<List<Conversation>>> = mutableListOf()

    /**
     * PublishSubject does not replay, so messages passed to switchThread before
     * startMessageConsumer subscribes are lost.
     */
    private val receivedMessages = PublishSubject.create<Message>()
    /**
     * Once created it is never reset, which limits startMessageConsumer to a single subscription.
     */
    private var messageConsumer: Disposable? = null

    init {
        // The debug build flag picks the test app key or the production app key.
        RongIMClient.init(
            CommonInit.instance.app,
            if (BuildConfig.DEBUG) BuildConfig.RONGYUN_APP_KEY_TEST else BuildConfig.RONGYUN_APP_KEY_PRODUCT
        )
        // Custom content types are registered here, before any connect call made through this
        // object.
        RongIMClient.registerMessageType(CustomMessage::class.java)
        RongIMClient.registerMessageType(CustomSimulateMessage::class.java)
        RongIMClient.registerMessageType(ChatRoomCommandMessage::class.java)
        RongIMClient.setOnReceiveMessageListener(MessageReceiveListenerProvider())
        RongIMClient.setOnRecallMessageListener(RecallMessageListenerProvider())
        RongIMClient.setConnectionStatusListener(ConnectionStatusListenerProvider())
    }

    /**
     * 用 SessionUtils 中的 token 连接融云，连上后开始在线心跳。reconnect 为 false 且已连接时直接回调成功。
     */
    fun connectRongCloudServerWithComplete(
        callback: (Boolean) -> Unit = ConnectCompleteIgnoreCallback,
        reconnect: Boolean = false
    ) {
        // Without reconnect, when rongCloudNeedConnectedManually reports false, the caller is told
        // success and no connect call is made.
        if (!reconnect && !RongCloudUtils.rongCloudNeedConnectedManually()) {
            callback(true)
            return
        }
        RongIMClient.connect(SessionUtils.rongImToken, ConnectRongCloudServerCallback { success ->
            if (success) {
                // startBeat ignores repeat calls, so reconnects do not stack heartbeats.
                UserHeartManager.startBeat()
            }
            callback(success)
        })
    }

    fun logout(callback: () -> Unit = DefaultLogoutCallback) {
        // The start time and the callback are stored before the client logout, so both are in
        // place when its result arrives. A second logout replaces the earlier callback.
        stratLoginOut = System.currentTimeMillis()
        logoutCallback = callback
        RongIMClient.getInstance().logout()
    }

    fun clearRoomList() {
        roomIdList.clear()
    }

    /**
     * 开始把收到的消息分发给 MessageProcessor，重复调用只订阅一次
     */
    fun startMessageConsumer() {
        // observeOn moves each onNext from switchThread's calling thread onto the main thread.
        if (messageConsumer == null) {
            messageConsumer = receivedMessages
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RongCloudManagerSwitchThreadConsumer)
        }
    }

    /**
     * 收到的消息交给消费线程（主线程）
     */
    fun switchThread(message: Message) {
        receivedMessages.onNext(message)
    }

    /**
     * 聊天室消息交给聊天室处理器；命令消息按类型解析成运营文本或事件；其余按私信分发
     */
    fun onReceived(message: Message) {
        val content = message.content
        // The chat-room check runs first, so even a command message that arrives in a chat room
        // goes to the chat-room processor.
        if (message.conversationType == Conversation.ConversationType.CHATROOM) {
            MessageProcessor.processChatRoomMessageOnMain(message.parseMsg())
        } else if (content is ChatRoomCommandMessage) {
            // If the data string does not parse to a list, the result is null and nothing is
            // dispatched. Each BaseData whose data is not a JSONObject is skipped.
            JsonUtil.deserializeAsObjectList(content.data, BaseData::class.java)?.forEach {
                val data = it.data as? JSONObject ?: return@forEach
                // "Tips" commands become text messages carrying the message's uId; every other
                // type becomes an event.
                if (content.type == "Tips") {
                    MessageProcessor.parseTextMessage(data.toJSONString(), message.uId)
                } else {
                    // An event code already in the data wins; otherwise the command type fills it.
                    // For example, type Gift with {a:1} becomes {a:1} plus EVENT_CODE = Gift.
                    if (!data.containsKey(MessageProcessor.EVENT_CODE)) {
                        data[MessageProcessor.EVENT_CODE] = content.type
                    }
                    MessageProcessor.parseEventMessage(data)
                }
            }
        } else {
            if (RongMessageUtils.msgCanShowInList(message)) {
                // Subscribing without a scheduler runs VibrateSubscriber on this thread. Its
                // errors go to VibrateErrorConsumer, so the dispatch below still runs.
                Observable.create(VibrateSubscriber(message)).subscribe(VibrateNoopConsumer, VibrateErrorConsumer)
            }
            // Private messages are dispatched whether or not they qualified for the vibration
            // step.
            MessageProcessor.processPrivateMessageOnMain(message.parseMsg())
        }
    }

    /**
     * 发送或发送失败的消息通知界面刷新
     */
    fun sendMsgNotify(message: Message) {
        MessageProcessor.processEventMessageOnMain(message.parseMsg(), EventMessageType.SendMessageEvent.name)
    }

    fun updateMessageExtra(messageId: Int, extra: String) {
        // With a null callback, the outcome of setting the extra is not reported.
        RongIMClient.getInstance().setMessageExtra(messageId, extra, null)
    }

    fun handleErrorCode(errorCode: RongIMClient.ErrorCode?, method: String) {
        // Only logs; a null errorCode prints null for both code and message.
        logger.info("融云 $method 出错 code : ${errorCode?.value}，msg : ${errorCode?.message}")
    }

    fun obtainTextMessage(content: String, targetId: String, extra: RoomUserChatExtra): Message {
        val text = TextMessage.obtain(content)
        text.extra = JsonUtil.serializeAsString(extra)
        // Always a private conversation; chat-room text goes through sendChatRoomMsg instead.
        return Message.obtain(targetId, Conversation.ConversationType.PRIVATE, text)
    }

    fun obtainImageMessage(
        targetId: String,
        localPath: String,
        content: String,
        conversationType: Conversation.ConversationType,
        chatRoomKey: RoomUserChatExtra
    ): Message {
        val localUri = Uri.fromFile(File(localPath))
        // The local file's Uri serves as both the thumbnail argument and the local image argument.
        val image = ImageMessage.obtain(localUri, localUri)
        if (content.isNotEmpty()) {
            // A non-empty content is taken as an already-known remote address; an empty one leaves
            // remoteUri as obtain created it.
            image.remoteUri = Uri.parse(content)
        }
        image.extra = JsonUtil.serializeAsString(chatRoomKey)
        return Message.obtain(targetId, conversationType, image)
    }

    fun obtainVoiceMessage(
        targetId: String,
        voice: HQVoiceMessage,
        conversationType: Conversation.ConversationType,
        chatRoomKey: RoomUserChatExtra
    ): Message {
        // Writes extra onto the passed voice content, so the caller's object changes too.
        voice.extra = JsonUtil.serializeAsString(chatRoomKey)
        return Message.obtain(targetId, conversationType, voice)
    }

    /**
     * identifier 为自定义消息类型，data 序列化后作为消息内容
     */
    fun obtainCustomMessage(
        targetId: String,
        conversationType: Conversation.ConversationType,
        identifier: String,
        data: Any?,
        chatRoomKey: RoomUserChatExtra
    ): Message {
        val custom = CustomMessage()
        custom.type = identifier
        // The payload is serialized to JSON into context, while extra carries the chat-room key.
        custom.context = JsonUtil.serializeAsString(data)
        custom.extra = JsonUtil.serializeAsString(chatRoomKey)
        return Message.obtain(targetId, conversationType, custom)
    }

    /**
     * 私聊发送文本消息
     */
    fun send(
        content: String,
        targetId: String,
        extra: RoomUserChatExtra,
        callback: (Boolean, Message) -> Unit = SendResultNoOp
    ) {
        // Like sendTextMessage, sendCustomMessage and sendChatRoomMsg, this passes null push
        // content and null push data; only sendMessage forwards caller-supplied values.
        RongIMClient.getInstance().sendMessage(obtainTextMessage(content, targetId, extra), null, null, SendMessageCallback(callback))
    }

    /**
     * 发送已组装好的文本消息，失败时先通知界面
     */
    fun sendTextMessage(message: Message, callback: (Boolean, Message) -> Unit = SendResultNoOpNamed) {
        RongIMClient.getInstance().sendMessage(message, null, null, SendMessageCallbackNotifyFirst(callback))
    }

    fun sendMessage(
        message: Message,
        pushContent: String?,
        pushData: String?,
        callback: IRongCallback.ISendMessageCallback?
    ) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, RongCloudManagerSendMessageCallback(callback))
    }

    fun sendCustomMessage(message: Message, callback: (Boolean, Message) -> Unit = CustomSendResultNoOp) {
        // The message is handed to the callback wrapper as well as being sent.
        RongIMClient.getInstance().sendMessage(message, null, null, RongCloudManagerSendCustomMessageCallback(callback, message))
    }

    /**
     * 聊天室发送文本消息
     */
    fun sendChatRoomMsg(
        content: String,
        roomId: String,
        extra: RoomUserChatExtra,
        callback: (Boolean, Message) -> Unit = ChatRoomSendResultNoOp
    ) {
        // Built like obtainTextMessage, but with roomId as the target in a chat-room conversation.
        val text = TextMessage.obtain(content)
        text.extra = JsonUtil.serializeAsString(extra)
        val message = Message.obtain(roomId, Conversation.ConversationType.CHATROOM, text)
        RongIMClient.getInstance().sendMessage(message, null, null, ChatRoomSendMessageCallback(callback))
    }

    /**
     * 插入一条本地模拟消息（提示、通话记录等）。
     * @param userId 会话 id
     * @param toId 发送者 id，为自己时按发出的消息插入
     * @param needADBCmd 是否存入本地消息库；为 false 时只通知界面显示
     * @param delayTime 消息时间，0 表示当前时间
     */
    fun sendSimulateMessage(
        userId: String,
        toId: String,
        roomUserChatExtra: RoomUserChatExtra?,
        type: Conversation.ConversationType,
        objectName: String,
        jsonData: Any?,
        needADBCmd: Boolean = true,
        delayTime: Long = 0
    ) {
        // Always passes unread = false; use sendSimulateMessageCustom to store an incoming message
        // as unread.
        insertSimulateMessage(userId, toId, roomUserChatExtra, type, objectName, jsonData, needADBCmd, false, delayTime,
            RongCloudManagerSendSimulateMessageCallback(jsonData))
    }

    /**
     * 同 sendSimulateMessage；unread 为 true 时存入的对方消息记为未读
     */
    fun sendSimulateMessageCustom(
        userId: String,
        toId: String,
        roomUserChatExtra: RoomUserChatExtra?,
        type: Conversation.ConversationType,
        objectName: String,
        jsonData: Any?,
        needADBCmd: Boolean = true,
        unread: Boolean = false,
        delayTime: Long = 0
    ) {
        insertSimulateMessage(userId, toId, roomUserChatExtra, type, objectName, jsonData, needADBCmd, unread, delayTime,
            RongCloudManagerSendSimulateMessageCustomCallback(jsonData))
    }

    private fun insertSimulateMessage(
        userId: String,
        toId: String,
        roomUserChatExtra: RoomUserChatExtra?,
        type: Conversation.ConversationType,
        objectName: String,
        jsonData: Any?,
        needADBCmd: Boolean,
        unread: Boolean,
        delayTime: Long,
        callback: RongIMClient.ResultCallback<Message>
    ) {
        val content = CustomSimulateMessage()
        content.type = objectName
        content.context = JsonUtil.serializeAsString(jsonData)
        // Without a chat-room key, extra is left null instead of being serialized.
        content.extra = roomUserChatExtra?.let { JsonUtil.serializeAsString(it) }
        // A positive delayTime is used as the absolute sent time; zero or a negative value means
        // now.
        val sentTime = if (delayTime > 0) delayTime else System.currentTimeMillis()
        // Compared as strings: the message counts as sent by self only when toId equals the text
        // form of the session user id.
        val selfSend = toId == SessionUtils.getUserId().toString()
        // This branch stores nothing and calls onSuccess synchronously on the caller's thread;
        // unread has no effect here.
        if (!needADBCmd) {
            val message = Message.obtain(userId, type, content)
            message.senderUserId = toId
            message.messageDirection = if (selfSend) Message.MessageDirection.SEND else Message.MessageDirection.RECEIVE
            message.sentStatus = Message.SentStatus.SENT
            message.sentTime = sentTime
            callback.onSuccess(message)
        } else if (selfSend) {
            // Self-sent messages are inserted as outgoing, already SENT, under conversation
            // userId.
            RongIMClient.getInstance().insertOutgoingMessage(type, userId, Message.SentStatus.SENT, content, sentTime, callback)
        } else {
            // unread true passes received flag 0 and false passes 1; toId becomes the sender.
            RongIMClient.getInstance().insertIncomingMessage(type, userId, toId,
                Message.ReceivedStatus(if (unread) 0 else 1), content, sentTime, callback)
        }
    }

    /**
     * 消息没能发出（如服务端拒绝）时，存一条发送失败的本地消息，extra 记录失败原因
     */
    fun insertErrorMessage(message: Message, extra: String) {
        // Stored with the original conversation, target and content, but with a FAILED status and
        // the current time; extra goes to the insert callback.
        RongIMClient.getInstance().insertOutgoingMessage(message.conversationType, message.targetId,
            Message.SentStatus.FAILED, message.content, System.currentTimeMillis(), ErrorMessageInsertCallback(extra))
    }

    /**
     * 把一条对方的消息存入本地并通知界面
     */
    fun insertIncomingMessage(message: Message) {
        // Keeps the message's own sender, received status and sent time instead of using now.
        RongIMClient.getInstance().insertIncomingMessage(message.conversationType, message.targetId, message.senderUserId,
            message.receivedStatus, message.content, message.sentTime, InsertComingMessageCallback())
    }

    /**
     * 重新读取会话列表，结果交给 resultCallbacks 中的每一个
     */
    fun refreshConversationList() {
        RongIMClient.getInstance().getConversationList(ConversationListCallbackProvider())
    }

    /**
     * 私聊未读消息数
     */
    fun getPrivateMessageCount(callback: (Int) -> Unit = EmptyCountCallback) {
        // Counts only PRIVATE conversations; chat rooms and other types are excluded.
        RongIMClient.getInstance().getUnreadCount(PrivateMessageCountCallback(callback), Conversation.ConversationType.PRIVATE)
    }

    fun joinChatRoom(targetId: String, callback: (Boolean) -> Unit = JoinChatRoomIgnoreCallback) {
        RongIMClient.getInstance().joinChatRoom(targetId, JoinChatRoomCallback(targetId) { success ->
            if (success) {
                // The room is recorded only on success, and before the caller's callback runs.
                JoinedRoomIdConsumer.accept(targetId)
            }
            callback(success)
        })
    }

    fun quitChatRoom(targetId: String, callback: (Boolean) -> Unit = EmptyQuitCallback) {
        RongIMClient.getInstance().quitChatRoom(targetId, QuitChatRoomCallback { success ->
            if (success) {
                // As with join, the quit is handled only on success and before the caller's
                // callback.
                QuitedRoomIdConsumer.accept(targetId)
            }
            callback(success)
        })
    }

    /**
     * 退出所有已加入的聊天室；clear 为 true 时立即清空记录，不等退出结果
     */
    fun quitAllChatRoom(clear: Boolean) {
        // Iterates a snapshot so changes to roomIdList during quitting cannot disturb the loop;
        // each quit uses the default callback.
        roomIdList.toList().forEach { quitChatRoom(it) }
        if (clear) {
            // With clear, the list is emptied right away, even though quit results may still
            // arrive later.
            clearRoomList()
        }
    }
}
