/*
 * Routes incoming chat payloads to listeners that owner objects register under themselves.
 * Operator text messages are decoded into TplBean, split out by their comma-separated display
 * field, and handed to MessageReceiver instances whose messageType matches. Event messages carry
 * an eventCode and a context object; they are decoded into the class tied to that code and reach
 * every EventMessageProcessor whose eventType has the same name. Private and chat-room messages
 * arrive already parsed and go to processors keyed PrivateText or ChatRoom. The *OnMain entry
 * points post the dispatch to the Android main thread, and both registries are keyed by the
 * holder's hashCode, while the Public display type and four event codes go to MessageReceptor
 * instead.
 */
package com.veldalin.jiuliao.common.message_dispatch

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.bean.beans.CallCloseBean
import com.veldalin.jiuliao.common.bean.beans.CallBean
import com.veldalin.jiuliao.common.bean.beans.NotifyMsg
import com.veldalin.jiuliao.common.bean.beans.LoopChatNotifyMsg
import com.veldalin.jiuliao.common.bean.beans.MoreChatApplyFRole
import com.veldalin.jiuliao.common.bean.beans.ActiveWordHref
import com.veldalin.jiuliao.common.bean.beans.WeatherAdFloat
import com.veldalin.jiuliao.common.bean.beans.AnchorUpgradeEvent
import com.veldalin.jiuliao.common.bean.beans.AnimEventBean
import com.veldalin.jiuliao.common.bean.beans.AnonyVoiceCancelBean
import com.veldalin.jiuliao.common.bean.beans.AnonyVoiceHangUpBean
import com.veldalin.jiuliao.common.bean.beans.AnonyVoiceInviteBean
import com.veldalin.jiuliao.common.bean.beans.AnonyVoiceSuccess
import com.veldalin.jiuliao.common.bean.beans.AntiFraudTipsBean
import com.veldalin.jiuliao.common.bean.beans.AwardDetail
import com.veldalin.jiuliao.common.bean.beans.AwardDetailList
import com.veldalin.jiuliao.common.bean.beans.AwardLotteryBean
import com.veldalin.jiuliao.common.bean.beans.BarrageEvent
import com.veldalin.jiuliao.common.bean.beans.CRUserEnterBean
import com.veldalin.jiuliao.common.bean.beans.ChatInputBannerInfo
import com.veldalin.jiuliao.common.bean.beans.ChatUpStatusClosedBean
import com.veldalin.jiuliao.common.bean.beans.CommonDialogMsgBean
import com.veldalin.jiuliao.common.bean.beans.CommonToast
import com.veldalin.jiuliao.common.bean.beans.CpTaskChangeBean
import com.veldalin.jiuliao.common.bean.beans.DrawRemindBean
import com.veldalin.jiuliao.common.bean.beans.EventMessageContent
import com.veldalin.jiuliao.common.bean.beans.FamilyInfoChangeBean
import com.veldalin.jiuliao.common.bean.beans.FamilyLiveStartEvent
import com.veldalin.jiuliao.common.bean.beans.FamilyLiveStopEvent
import com.veldalin.jiuliao.common.bean.beans.FamilyLockMicEvent
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.bean.beans.FamilyOffMicEvent
import com.veldalin.jiuliao.common.bean.beans.FamilyOnlineUsersEvent
import com.veldalin.jiuliao.common.bean.beans.FamilyVoiceRenameEvent
import com.veldalin.jiuliao.common.bean.beans.FateMatchBean
import com.veldalin.jiuliao.common.bean.beans.FateQuickMatchBean
import com.veldalin.jiuliao.common.bean.beans.FateQuickMatchChangeBean
import com.veldalin.jiuliao.common.bean.beans.GoldExpendPopBean
import com.veldalin.jiuliao.common.bean.beans.GuideTopBean
import com.veldalin.jiuliao.common.bean.beans.IntimateBean
import com.veldalin.jiuliao.common.bean.beans.InviteOnMicEvent
import com.veldalin.jiuliao.common.bean.beans.LuckGiftEvent
import com.veldalin.jiuliao.common.bean.beans.LuckyBagReceiveTipsBean
import com.veldalin.jiuliao.common.bean.beans.NetCallAcceptBean
import com.veldalin.jiuliao.common.bean.beans.NetCallBalanceRemindBean
import com.veldalin.jiuliao.common.bean.beans.NetCallDeductBeansDetail
import com.veldalin.jiuliao.common.bean.beans.NetCallHangUpBean
import com.veldalin.jiuliao.common.bean.beans.NetCallMatchInviteBean
import com.veldalin.jiuliao.common.bean.beans.NetCallReceiveBean
import com.veldalin.jiuliao.common.bean.beans.OpenGuardEvent
import com.veldalin.jiuliao.common.bean.beans.OpenVipEventBean
import com.veldalin.jiuliao.common.bean.beans.OperatorMessageBean
import com.veldalin.jiuliao.common.bean.beans.PhoneCallResultInfo
import com.veldalin.jiuliao.common.bean.beans.RedPacketInfo
import com.veldalin.jiuliao.common.bean.beans.RemoveFamilyEvent
import com.veldalin.jiuliao.common.bean.beans.RoomHeatChangeBean
import com.veldalin.jiuliao.common.bean.beans.RoomUserChangeEvent
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.RoyalChangeEventBean
import com.veldalin.jiuliao.common.bean.beans.SendGiftEvent
import com.veldalin.jiuliao.common.bean.beans.SingleGiftBag
import com.veldalin.jiuliao.common.bean.beans.SinglePack
import com.veldalin.jiuliao.common.bean.beans.SuperLuckGiftEvent
import com.veldalin.jiuliao.common.bean.beans.SystemChatUpInfo
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.beans.TouchOpenInfo
import com.veldalin.jiuliao.common.bean.beans.UnReadBean
import com.veldalin.jiuliao.common.bean.beans.UserAuthEventBean
import com.veldalin.jiuliao.common.bean.beans.UserExpChangeEvent
import com.veldalin.jiuliao.common.bean.beans.UserIdListBean
import com.veldalin.jiuliao.common.bean.beans.UserIdsBean
import com.veldalin.jiuliao.common.bean.beans.UserInfoInRoom
import com.veldalin.jiuliao.common.bean.beans.UserUpLevelBean
import com.veldalin.jiuliao.common.bean.beans.VideoMaskBean
import com.veldalin.jiuliao.common.bean.beans.VideoMatchSelectListInfo
import com.veldalin.jiuliao.common.bean.beans.VideoMatchSuccessBean
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.bean.message.TopPushCommonBean
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.reportCrash
import com.veldalin.jiuliao.common.helper.TplHelper
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ULog
import com.veldalin.jiuliao.common.utils.reflect.ReflectUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

object MessageProcessor {

    /**
     * Key under which an event message's JSON object carries its code; the value is compared
     * against EventMessageType names.
     */
    const val EVENT_CODE = "eventCode"
    /**
     * Key of the nested JSON object holding the payload; it is decoded into the event's class, or
     * handed over whole for the codes that MessageReceptor takes.
     */
    const val EVENT_CONTEXT = "context"

    /**
     * Text receivers grouped by holder hashCode. Within one holder, receivers keep their
     * registration order; holders are visited in HashMap order, which has nothing to do with when
     * they registered. The maps have no locking and are iterated during dispatch. If a receiver
     * registers or removes holders from inside its callback, the map changes mid-iteration and the
     * HashMap iterator throws; the dispatcher's catch then takes that exception.
     */
    private val textProcessors = HashMap<Int, MutableList<MessageReceiver>>()
    /**
     * Event processors grouped the same way as textProcessors. The star projection lets one list
     * hold processors of different payload types; each one's type is recovered only by the
     * unchecked cast in processBridge.
     */
    private val eventProcessors = HashMap<Int, MutableList<EventMessageProcessor<*>>>()

    private val logger = ULog.getLogger("MessageProcess")


    /**
     * Drops every registration of every holder, for text and event processors alike.
     */
    fun clearProcessors() {
        textProcessors.clear()
        eventProcessors.clear()
    }

    /**
     * Removes both lists for this holder in one step, so a single processor cannot be unregistered
     * on its own. Because the key is hashCode, two holders with equal hash codes share one list,
     * and removing either removes the receivers of both.
     */
    fun removeProcessors(holder: Any) {
        val id = holder.hashCode()
        textProcessors.remove(id)
        eventProcessors.remove(id)


    }

    /**
     * 文本消息处理器
     */
    fun registerTxtProcessor(holder: Any, processor: MessageReceiver) {
        // Appends to the holder's existing list or starts a new one, then writes the list back so
        // that a newly created list gets stored. Nothing checks for duplicates, so a receiver
        // added twice is called twice per batch.
        val id = holder.hashCode()
        val msgReceiverList = textProcessors[id] ?: mutableListOf()
        msgReceiverList.add(processor)
        textProcessors[id] = msgReceiverList
    }

    /**
     *  事件消息处理器
     */
    fun registerEventProcessor(holder: Any, processor: EventMessageProcessor<*>) {
        // Same get-or-create-then-append pattern as registerTxtProcessor; duplicates are kept here
        // too.
        val id = holder.hashCode()
        val processorList = eventProcessors[id] ?: mutableListOf()
        processorList.add(processor)
        eventProcessors[id] = processorList
    }

    /**
     * 运营通知消息，
     * 需转换进行显示
     */
    fun processTextMessage(beanList: List<TplBean>, messageType: TextMessageType) {
        // One try covers the whole pass. If preProcess or any receiver throws, the remaining
        // receivers are skipped for this batch, and the exception is only reported and printed.
        try {
            // Every bean is pre-processed before any receiver sees it. Beans that come through
            // parseTextMessage already had preProcess called once, so they go through it a second
            // time here.
            for (bean in beanList) {
                bean.preProcess()
            }
            // Each matching receiver gets the whole list, not one bean at a time. map is used only
            // for its side effect, and its result is discarded.
            textProcessors.forEach {
                it.value.filter { it.messageType == messageType }.map {
                    it.processMessage(beanList)
                }
            }
        } catch (e: Exception) {
            reportCrash(e.toString(), e)
            e.printStackTrace()
        }
    }

    /**
     * 处理私信消息
     */
    internal fun processPrivateMessage(msg: ChatParseMessage) {
        // Runs two independent steps. First it may insert a local tip message into the sender's
        // private conversation, then it hands the message to PrivateText processors.
        try {
            val targetId = msg.targetId
            //系统类会话的模拟消息不插入提示
            if (!(targetId == "systemNoticeSender"
                            || targetId == "friendNoticeSender"
                            || targetId == "praiseNoticeSender"
                            || targetId == "commentNoticeSender"
                            ) || !msg.simulate) {
                // By De Morgan, the guard fails only when the target is one of the four notice
                // senders and the message is simulated. A simulated message from any other target,
                // or a real one from a notice sender, still has its tips checked.
                val custom = msg.userInfo
                // Nothing is inserted when tips is null or empty.
                if (!custom.tips.isNullOrEmpty()) {
                    // targetUserObj describes the current session user as the other party, while
                    // extra carries the sender's own profile fields.
                    val targetUserObj = TargetUserObj()
                    val extra = RoomUserChatExtra()
                    val senderId = custom.userId.toString()
                    targetUserObj.headPic = SessionUtils.getHeaderPic()
                    targetUserObj.nickname = SessionUtils.getNickName()
                    targetUserObj.userId = SessionUtils.getUserId()
                    targetUserObj.sex = SessionUtils.getSex()

                    extra.headPic = custom.headPic
                    extra.senderId = custom.userId
                    extra.userId = custom.userId
                    extra.nickname = custom.nickname
                    extra.sex = custom.sex
                    extra.targetUserObj = targetUserObj
                    // userAbcd gets AppHelper.getMD5 of the sender id as a string.
                    extra.userAbcd = AppHelper.getMD5(senderId)

                    // The !! cannot fail here, because the isNullOrEmpty check above has already
                    // excluded null.
                    val tips = custom.tips!!
                    // The sender id is passed as both target and sender, so the tip lands in the
                    // private conversation with that sender. Its timestamp is the current time
                    // plus 100 ms.
                    RongCloudManager.sendSimulateMessage(senderId, senderId, extra, Conversation.ConversationType.PRIVATE,
                            "SYSTEM_MESSAGE", tips, false, System.currentTimeMillis() + 100)
                }
            }
            // ErrorMessage is checked only after the tip step. Such a message can still insert a
            // tip, but it never reaches PrivateText processors.
            if (msg.msgType == "ErrorMessage") {
                return
            }
            eventProcessors.forEach {
                // Processors are matched by enum name, which gives the same result as comparing
                // the constants themselves.
                val privateProcessors = it.value.filter { it.eventType.name == EventMessageType.PrivateText.name }
                privateProcessors.forEach {
                    it.processBridge(msg)
                }
            }
        } catch (e: Exception) {
            reportCrash(e.toString(), e)
            e.printStackTrace()
        }
    }

    /**
     * 处理聊天室消息
     */
    internal fun processChatRoomMessage(msg: ChatParseMessage) {
        try {
            // Unlike the private path, chat-room messages insert no tip; only ErrorMessage is
            // filtered out before ChatRoom processors run.
            if (msg.msgType == "ErrorMessage") {
                return
            }
            eventProcessors.forEach {
                val privateProcessors = it.value.filter { it.eventType.name == EventMessageType.ChatRoom.name }
                privateProcessors.forEach {
                    it.processBridge(msg)
                }
            }
        } catch (e: Exception) {
            reportCrash(e.toString(), e)
            e.printStackTrace()
        }
    }


    /**
     * 解析文本消息
     *
     * @param jsonString 原始消息
     */
    fun parseTextMessage(jsonString: String, msgId: String) {
        //根据display 分发消息
        val mainTplBean = TplHelper.decodeMessageContent(jsonString)
        mainTplBean.preProcess()

        // split always returns at least one element, so the else-if never sees size zero. An empty
        // display gives [""], which matches nothing further down. Entries are not trimmed, so "
        // Public" with a leading space also matches no display type. Example: display
        // "Runway,Public" sends the already decoded bean to Runway and a freshly decoded one to
        // Public.
        val displayTxtList = mainTplBean.display.split(",")
        if (displayTxtList.size == 1) {
            //只有一个，直接处理，不需要clone
            checkDisplayType(mainTplBean, displayTxtList[0], msgId)
        } else if (displayTxtList.size > 1) {
            //需要clone一份消息
            displayTxtList.forEachIndexed { index, _ ->
                if (index == 0) {
                    //自身去处理
                    checkDisplayType(mainTplBean, displayTxtList[0], msgId)
                } else {
                    // Each extra entry decodes jsonString again instead of reusing mainTplBean, so
                    // each display type works on its own decoded bean. Changes made for one type,
                    // such as Runway setting context.msgId, stay on that type's bean.
                    val tmp = TplHelper.decodeMessageContent(jsonString)
                    tmp.preProcess()
                    checkDisplayType(tmp, displayTxtList[index], msgId)
                }

            }
        }

    }

    /**
     * 排查display 显示类型，开始发事件，或者直接去显示
     * @param displayType 显示类型
     */
    private fun checkDisplayType(bean: TplBean, displayType: String, msgId: String) {
        // Checks run in order and compare exact, case-sensitive names. Runway, SystemNotice and
        // Welcome go through the receiver registry on the main thread, while Public goes straight
        // to MessageReceptor without touching the registry.
        if (displayType == MessageProcessor.DisplayType.Runway.name) {
            //跑道
            bean.context?.msgId = msgId
            // msgId is stored only when the bean has a context; with a null context the id is
            // dropped.
            this@MessageProcessor.processTextMessageOnMain(arrayListOf(bean), TextMessageType.RUNWAY_MESSAGE)
        } else if (displayType == DisplayType.SystemNotice.name) {
            //系统通知
            processTextMessageOnMain(arrayListOf(bean), TextMessageType.SYSTEM_NOTICE_MESSAGE)
        } else if (displayType == DisplayType.Welcome.name) {
            processTextMessageOnMain(arrayListOf(bean), TextMessageType.WELCOME_MESSAGE)
        } else if (displayType == DisplayType.Public.name) {
            //公屏 文本消息
            MessageReceptor.putTextMessageWithData(bean)
        } else {
            // Any other value is tried as a TextMessageType name. For example, "HomeHeadLine"
            // reaches HomeHeadLineMessageReceiver. ROYAL and GUARD have no TextMessageType of the
            // same name, so they stop here with no dispatch.
            val chatMsgBeans = arrayListOf(bean)
            //其他类型按TextMessageType名称匹配
            val type = MessageProcessor.TextMessageType.parse(displayType)
            if (type != null) {
                processTextMessageOnMain(chatMsgBeans, type)
            }
        }

    }


    fun parseEventMessage(dataObj: JSONObject) {
        val eventType = dataObj.getString(MessageProcessor.EVENT_CODE)
        // These four codes never reach processors from this method; their context object goes to
        // MessageReceptor without being parsed.
        if (eventType == EventMessageType.LuckGift.name || eventType == EventMessageType.AnchorLevelChange.name
                || eventType == EventMessageType.SUPER_LUCK_GIFT.name
                || eventType == EventMessageType.OpenGuard.name) {
            //开通守护、幸运礼物等交给MessageReceptor处理
            MessageReceptor.putEventMessage(eventType, dataObj.getJSONObject(MessageProcessor.EVENT_CONTEXT))
        } else {
            // The code selects the payload class through EventMessageType.valueOf(...).klass, and
            // fastjson decodes the context object's JSON text into that class.
            val data = try {
                val eventClass = EventMessageType.valueOf(eventType).klass
                JSON.parseObject(dataObj.getJSONObject(MessageProcessor.EVENT_CONTEXT)?.toJSONString(), eventClass)
            } catch (e: IllegalArgumentException) {
                logger.info("解析事件消息报错了类型：" + eventType)
                e.printStackTrace()
                dataObj.toJSONString()

            }
            // Decoding above runs on the caller's thread; only the dispatch is posted to the main
            // thread.
            processEventMessageOnMain(data, eventType)
        }

    }


    /**
     * Each *OnMain wrapper only defers its call through processOnMain. The lambda captures the
     * same list object, so changes the caller makes to that list before the posted work runs are
     * what receivers see.
     */
    fun processTextMessageOnMain(
            beanList: List<TplBean>,
            messageType: MessageProcessor.TextMessageType
    ) {
        processOnMain { processTextMessage(beanList, messageType) }
    }


    fun processPrivateMessageOnMain(messageList: ChatParseMessage) {
        processOnMain { processPrivateMessage(messageList) }
    }


    fun processChatRoomMessageOnMain(message: ChatParseMessage) {
        processOnMain { processChatRoomMessage(message) }
    }


    /**
     * data may be null, an already decoded object or a JSON string; processEventMessage branches
     * on which one it is.
     */
    fun processEventMessageOnMain(data: Any?, eventCode: String) {
        processOnMain { processEventMessage(data, eventCode) }
    }

    /**
     * The callback runs in doOnComplete once the empty Observable completes, and observeOn moves
     * that completion onto the Android main thread. It therefore runs on a later main-thread turn,
     * even when called from the main thread. subscribe() has no error handler, and every dispatch
     * method passed in here catches its own exceptions.
     */
    private fun processOnMain(callback: () -> Unit) {
        Observable.empty<Any>()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { callback() }
                .subscribe()
    }


    /*
     *处理事件类型的数据，包括跑道/所有业务消息
     @param eventCode 事件码
     @param data 事件对应的数据体 例如：：：LiveInfo
     */
    fun processEventMessage(data: Any?, eventCode: String) {
        // Two paths. A non-empty String is decoded separately for each matching processor; any
        // other value, including an empty string, is handed over as it is. In both paths a null
        // payload becomes processBridge() with its default VoidResult.
        try {
            if (data is String && !TextUtils.isEmpty(data)) {
                eventProcessors.forEach {
                    val processorList = it.value
                    processorList.filter { it.eventType.name == eventCode }.map {
                        // EventMessageType.valueOf is reached only after a processor has matched
                        // the code by name, so it cannot miss here. The decoding is repeated for
                        // every matching processor.
                        val wrapData = wrapEvent<Any>(data, EventMessageType.valueOf(eventCode))
                        if (wrapData != null)
                            it.processBridge(wrapData)
                        else
                            it.processBridge()
                    }
                }
            } else {
                eventProcessors.forEach {
                    val processorList = it.value
                    processorList.filter { it.eventType.name == eventCode }.map {
                        // Example: processEventMessageOnMain(null, "DestroyAccount") makes every
                        // DestroyAccount processor receive a new VoidResult.
                        if (data != null) {
                            it.processBridge(data)
                        } else {
                            it.processBridge()
                        }
                    }
                }
            }

        } catch (e: Exception) {
            reportCrash(e.toString(), e)
            e.printStackTrace()
        }
    }

    //特殊处理动画解析
    private fun <T> wrapEvent(data: String, type: EventMessageType): T? {
        // For ANIMATION, the string is the payload itself and is decoded straight into the class
        // tied to ANIMATION; T is not checked against that class.
        if (EventMessageType.ANIMATION == type) {
            logger.info("wrapEvent ANIMATION执行了：" + type.name)
            return JsonUtil.deserializeAsObject(data, type.klass as java.lang.reflect.Type)
        } else {
            // Other strings are read as an envelope. ReflectUtil builds the parameterized type
            // EventMessageContent<klass>, the string is decoded as that type, and only its context
            // field is returned. When context is null, processEventMessage falls back to
            // processBridge() with VoidResult.
            val contentType = ReflectUtil.type(EventMessageContent::class.java, type.klass)
            return JsonUtil.deserializeAsObject<EventMessageContent<T>>(data, contentType).context
        }
    }

    /**
     * 消息类型分类  文本消息，或者事件消息
     * Text（文本）消息，Event（事件）
     */
    enum class MessageType() {
        Text,
        Event,
        Animation
    }

    enum class TargetType {
        Room,
        Broadcast,
        User,
        ChatRoom

    }

    enum class RoomType {
        LiveRoom,
        ChatRoom
    }

    /**
     * Only Runway, SystemNotice, Welcome and Public get a branch of their own in checkDisplayType;
     * the other values fall through to the TextMessageType lookup.
     */
    enum class DisplayType() {
        Runway,
        ROYAL,
        GUARD,
        Welcome,
        Public,
        SystemNotice
    }

    /**
     * 接收消息者
     */
    interface MessageReceiver {
        /**
         * A receiver gets a batch only when this value equals the TextMessageType chosen in
         * checkDisplayType or passed to processTextMessage; the sub-interfaces below fix it.
         */
        val messageType: MessageProcessor.TextMessageType

        fun isGlobal(): Boolean {
            return false
        }

        fun processMessage(messageList: List<TplBean>)
    }

    /**
     * 融云消息接收处理
     */
    interface PublicMessageReceiver {
        /**
         * Takes the SDK's raw Message rather than TplBean. It is not a MessageReceiver, so the
         * text dispatch in this object never calls it.
         */
        fun processMessage(msg: Message)
    }

    /**
     * 公屏消息接收处理
     *
     */
    interface TextMessageReceiver : MessageReceiver {
        /**
         * The Public display type goes to MessageReceptor, not to the registry. PUBLIC_MESSAGE
         * receivers are reached only when processTextMessage is called with that type, or when a
         * display entry is exactly "PUBLIC_MESSAGE".
         */
        override val messageType: MessageProcessor.TextMessageType
            get() = MessageProcessor.TextMessageType.PUBLIC_MESSAGE
    }

    /**
     * 跑道消息接收处理
     */
    interface RunwayMessageReceiver : MessageReceiver {
        /**
         * Gets beans from the Runway display type; each bean carries the msgId given to
         * parseTextMessage whenever it has a context.
         */
        override val messageType: MessageProcessor.TextMessageType
            get() = MessageProcessor.TextMessageType.RUNWAY_MESSAGE
    }

    /**
     * 系统通知
     */
    interface SysNoticeMessageReceiver : MessageReceiver {
        override val messageType: MessageProcessor.TextMessageType
            get() = MessageProcessor.TextMessageType.SYSTEM_NOTICE_MESSAGE
    }

    /**
     * 欢迎语消息
     *
     */
    interface WelcomeMessageReceiver : MessageReceiver {
        override val messageType: MessageProcessor.TextMessageType
            get() = MessageProcessor.TextMessageType.WELCOME_MESSAGE
    }


    /**
     * 首页大跑道消息
     */
    interface HomeHeadLineMessageReceiver : MessageReceiver {
        /**
         * No DisplayType branch exists for it. It is reached when a display entry is exactly
         * "HomeHeadLine", through TextMessageType.parse.
         */
        override val messageType: MessageProcessor.TextMessageType
            get() = MessageProcessor.TextMessageType.HomeHeadLine
    }


    /**
     * 文本消息类型，运营消息的分类，主要是根据displayType
     */
    enum class TextMessageType() {
        /**
         * These names double as display strings, because the fallback in checkDisplayType looks
         * them up verbatim.
         */
        PRIVATE_MESSAGE,//融云私信消息
        PUBLIC_MESSAGE,//公屏文本消息
        RUNWAY_MESSAGE,//跑道消息
        SYSTEM_NOTICE_MESSAGE,//系统通知
        WELCOME_MESSAGE,//欢迎语
        HomeHeadLine;

        companion object {
            /**
             * Scans all constants in order with a case-sensitive match. "runway_message" or an
             * empty string yields null, which checkDisplayType treats as nothing to dispatch.
             */
            fun parse(value: String): TextMessageType? {
                values().forEach {
                    if (it.name == value) {
                        return it
                    }
                }
                return null
            }
        }

    }

    /**
     * 事件事件消息处理
     * 内部需要自己进行解析
     */
    interface EventMessageProcessor<T> {

        /**
         * Its name is the only thing matched against incoming event codes and the PrivateText and
         * ChatRoom routes. A class that implements two of the interfaces below inherits two
         * getters, so it must override eventType, and it then answers to just one code.
         */
        val eventType: EventMessageType

        /**
         * 事件消息处理
         */
        fun process(data: T)

        /**
         * The default argument makes processBridge() deliver a new VoidResult. The cast to T is
         * unchecked because of erasure, so a payload of another type shows up as a
         * ClassCastException when the implementation's process is entered, which the dispatchers
         * catch and report.
         */
        fun processBridge(data: Any? = VoidResult()) {
            process(data as T)
        }

    }

    //**************所有事件消息触发*****************************

    interface PrivateMessageProcess : EventMessageProcessor<ChatParseMessage> {
        /**
         * Fed by processPrivateMessage with the parsed message, after the tip step.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.PrivateText
    }

    /**
     * Fed by processChatRoomMessage, with ErrorMessage already filtered out.
     */
    interface ChatRoomMessageProcess : EventMessageProcessor<ChatParseMessage> {
        override val eventType: EventMessageType
            get() = EventMessageType.ChatRoom
    }

    /**
     * Reached only through processEventMessage with the SendMessageEvent code. A non-string
     * payload is passed on unchanged, so the caller has to supply a ChatParseMessage.
     */
    interface SendMessageProcess : EventMessageProcessor<ChatParseMessage> {
        override val eventType: EventMessageType
            get() = EventMessageType.SendMessageEvent
    }

    /**
     * Takes the SDK Message itself rather than a parsed one, as does SyncReadStatusMessageProcess.
     */
    interface ReCallMessageProcess : EventMessageProcessor<Message> {
        override val eventType: EventMessageType
            get() = EventMessageType.ReCallMessageEvent
    }

    interface SyncReadStatusMessageProcess : EventMessageProcessor<Message> {
        override val eventType: EventMessageType
            get() = EventMessageType.SyncReadStatusMessageEvent
    }

    //**************事件消息触发************************

    /**
     * 赠送礼物
     */
    interface GiftMessageProcessor : EventMessageProcessor<SendGiftEvent> {
        /**
         * Shares SendGiftEvent with SendGiftStreamProcessor; the two are told apart only by their
         * codes, SendGift and SendGiftStream.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.SendGift
    }

    /**
     * 赠送礼物流
     */
    interface SendGiftStreamProcessor : EventMessageProcessor<SendGiftEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.SendGiftStream
    }


    /**
     * 个人中奖信息
     */
    interface AwardLotteryProcessor : EventMessageProcessor<AwardLotteryBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.AwardLottery

    }

    /**
     * 公共抽奖中奖信息
     */
    interface CommonAwardProcessor : EventMessageProcessor<AwardDetail> {
        override val eventType: EventMessageType
            get() = EventMessageType.CommonAward

    }

    /**
     * 公共抽奖中奖信息
     */
    interface CommonAwardListProcessor : EventMessageProcessor<AwardDetailList> {
        /**
         * CommonAward carries a single AwardDetail, while this code carries an AwardDetailList;
         * given as strings, both arrive through the EventMessageContent envelope.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.CommonAwardList

    }


    /**
     * 公共toast通知消息
     */
    interface CommonToastMsgProcessor : EventMessageProcessor<CommonToast> {
        override val eventType: EventMessageType
            get() = EventMessageType.CommonToastMsg

    }

    /**
     * 公共推送消息
     */
    interface CommonNoticeProcessor : EventMessageProcessor<TopPushCommonBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.CommonNotice
    }


    /**
     * 认证状态变更消息
     *
     */
    interface UserAuthChangeProcessor : EventMessageProcessor<UserAuthEventBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.UserAuthChange
    }


    /**
     * 弹框
     *
     */
    interface ChatTipsProcessor : EventMessageProcessor<TplBean> {
        /**
         * Receives a TplBean decoded from the event context. Unlike text messages, this path never
         * calls preProcess on it.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.ChatTips
    }

    /**
     * cp任务信息变化
     *
     */
    interface CpTaskChangeProcessor : EventMessageProcessor<CpTaskChangeBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.CpTaskChange
    }

    /**
     * 开通体验守护
     *
     */
    interface OpenExperienceGuardProcessor : EventMessageProcessor<OpenGuardEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.OpenExperienceGuard

    }

    /**
     * 主播等级提升
     *
     */
    interface AnchorUpLevelProcessor : EventMessageProcessor<AnchorUpgradeEvent> {
        /**
         * parseEventMessage sends AnchorLevelChange to MessageReceptor, so this processor is
         * reached only when processEventMessage is called with that code.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.AnchorLevelChange
    }

    /**
     * 弹幕消息
     *
     */
    interface DanMuProcessor : EventMessageProcessor<BarrageEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.SendDanmu
    }

    /**
     * 全网广播消息
     *
     */
    interface BRDanMuProcessor : EventMessageProcessor<BarrageEvent> {
        /**
         * Uses the same BarrageEvent payload as DanMuProcessor, under the BROADCAST code.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.BROADCAST
    }

    /**
     * 房间用户变化
     *
     */
    interface RoomUserMessageProcessor : EventMessageProcessor<RoomUserChangeEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.RoomUsersChange
    }


    /**
     * 幸运礼物中奖事件
     */
    interface LuckGiftMessageProcessor : EventMessageProcessor<LuckGiftEvent> {
        /**
         * Like AnchorLevelChange, LuckGift and SUPER_LUCK_GIFT are diverted to MessageReceptor by
         * parseEventMessage. These processors are reached only through processEventMessage.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.LuckGift
    }

    /**
     * 超级幸运礼物中奖事件
     */
    interface SuperLuckGiftMessageProcessor : EventMessageProcessor<SuperLuckGiftEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.SUPER_LUCK_GIFT
    }


    /**
     * 动画事件
     *
     */
    interface AnimationMessageProcessor : EventMessageProcessor<AnimEventBean> {
        /**
         * ANIMATION is the one code whose string payload skips the EventMessageContent envelope in
         * wrapEvent.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.ANIMATION
    }

    /**
     * 移除动画
     *
     */
    interface ClearAnimationMessageProcessor : EventMessageProcessor<VoidResult> {
        /**
         * Signal-only: with no payload, or with a string whose context decodes to null, it
         * receives the new VoidResult that processBridge supplies by default.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.CLEAR_ANIMATION
    }

    /**
     * 主播、用户升级
     *
     */
    interface UserLevelChangeMessageProcessor : EventMessageProcessor<UserUpLevelBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.UserUpLevel
    }


    /**
     * 王者变化消息
     */
    interface RoyalChangeAnimationProcessor : EventMessageProcessor<RoyalChangeEventBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.RoyalChangeAnimation
    }

    /**
     * 用户经验值改变消息
     *
     */
    interface UserExpChangeMessageProcessor : EventMessageProcessor<UserExpChangeEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.UserExpChange
    }


    /**
     * 注销账户成功
     *
     */
    interface DestroyAccountMessageProcessor : EventMessageProcessor<VoidResult> {
        override val eventType: EventMessageType
            get() = EventMessageType.DestroyAccount
    }


    //音视频

    /**
     *
     * 接收音视频通话信息
     */
    interface NetCallReceiveProcessor : EventMessageProcessor<NetCallReceiveBean> {
        /**
         * NetCallReceiveBean is shared by the receive, cancel, refuse and busy codes, so the same
         * bean type stands for four call states; only the processor it arrives at tells them
         * apart.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.NetCallReceive
    }


    /**
     *
     * 音视频通话接通通知
     */
    interface NetCallAcceptProcessor : EventMessageProcessor<NetCallAcceptBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.NetCallAccept
    }

    /**
     *
     * 音视频通话 取消通知
     */
    interface NetCallCancelProcessor : EventMessageProcessor<NetCallReceiveBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.NetCallCancel
    }

    /**
     *
     * 音视频通话 扣除金币详情
     */
    interface NetCallDeductBeansProcessor : EventMessageProcessor<NetCallDeductBeansDetail> {
        override val eventType: EventMessageType
            get() = EventMessageType.NetCallDeductBeans
    }

    /**
     *
     * 音视频通话 挂断通知
     */
    interface NetCallHangUpProcessor : EventMessageProcessor<NetCallHangUpBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.NetCallHangUp
    }

    /**
     *
     * 音视频通话 拒绝通知
     */
    interface NetCallRefuseProcessor : EventMessageProcessor<NetCallReceiveBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.NetCallRefuse
    }

    /**
     *
     * 音视频通话 网络断开通知
     */
    interface NetCallDisconnectProcessor : EventMessageProcessor<NetCallHangUpBean> {
        /**
         * Shares NetCallHangUpBean with NetCallHangUpProcessor and differs from it only by code.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.NetCallDisconnect
    }

    /**
     *
     * 音视频通话繁忙
     */
    interface NetCallBusyProcessor : EventMessageProcessor<NetCallReceiveBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.NetCallBusy
    }


    /**
     *
     * 音视频  余额不足提醒
     */
    interface NetCallBalanceRemindProcessor : EventMessageProcessor<NetCallBalanceRemindBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.NetCallBalanceRemind
    }

    /**
     *
     * 音视频  免费用户余额不足提醒
     */
    interface NetCallFreeBalanceRemindProcessor : EventMessageProcessor<NetCallBalanceRemindBean> {
        /**
         * Carries the same NetCallBalanceRemindBean as the paid-user reminder; the code is the
         * only difference.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.NetCallFreeBalanceRemind
    }

    /**
     *
     * 音视频  通话结束后评分内容
     */
    interface NetCallRateContentProcessor : EventMessageProcessor<PhoneCallResultInfo> {
        /**
         * The code it answers to is VideoRateContent, whatever the interface name suggests.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.VideoRateContent
    }


    /**
     *
     * 匹配成功了
     */
    interface VideoMatchSuccessProcessor : EventMessageProcessor<VideoMatchSuccessBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.VideoMatchSuccess
    }

    /**
     * 待选列表
     */
    interface VideoMatchListProcessor : EventMessageProcessor<VideoMatchSelectListInfo> {
        override val eventType: EventMessageType
            get() = EventMessageType.VideoMatchList
    }

    /**
     * 匹配超时
     */
    interface VideoMatchTimeOutProcessor : EventMessageProcessor<UserIdsBean> {
        /**
         * Timeout and cancel both carry UserIdsBean.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.VideoMatchTimeOut
    }

    /**
     * 匹配取消
     */
    interface VideoMatchCancelProcessor : EventMessageProcessor<UserIdsBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.VideoMatchCancel
    }

    interface IntimateChangeProcessor : EventMessageProcessor<IntimateBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.IntimateChange
    }

    /**
     * 踢人
     */
    interface KickUserProcessor : EventMessageProcessor<OperatorMessageBean> {
        /**
         * KickUser, BanUser, BanUserDevice, BanUserLiving and BlockProgram all deliver
         * OperatorMessageBean. An implementer cannot tell them apart from the payload, only from
         * the interface it registered as.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.KickUser
    }

    /**
     * 禁用用户
     */
    interface BanUserProcessor : EventMessageProcessor<OperatorMessageBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.BanUser
    }

    /**
     * 禁用设备
     */
    interface BanUserDeviceProcessor : EventMessageProcessor<OperatorMessageBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.BanUserDevice
    }

    interface BanUserLivingProcessor : EventMessageProcessor<OperatorMessageBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.BanUserLiving
    }

    interface BlockProgramProcessor : EventMessageProcessor<OperatorMessageBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.BlockProgram
    }


    /**
     * 房间热度变化
     *
     */
    interface RoomHeatChangeProcessor : EventMessageProcessor<RoomHeatChangeBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.RoomHeatChange
    }

    //匿名语音相关
    /**
     * 匿名语音 超时
     */
    interface AnonyVoiceTimeoutProcessor : EventMessageProcessor<UserIdListBean> {
        /**
         * UserIdListBean is also the payload of LianPayNotifyProcessor.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.AnonyVoiceTimeout
    }

    /**
     * 匿名语音 接通
     */
    interface AnonyVoiceConnectProcessor : EventMessageProcessor<AnonyVoiceSuccess> {
        override val eventType: EventMessageType
            get() = EventMessageType.AnonyVoiceConnect
    }

    /**
     * 匿名语音 通话结束 挂断
     */
    interface AnonyVoiceHangUpProcessor : EventMessageProcessor<AnonyVoiceHangUpBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.AnonyVoiceHangUp
    }

    /**
     * 匿名语音 对方开启或关闭匿名
     */
    interface AnonyVoiceOpenProcessor : EventMessageProcessor<UserInfoInRoom> {
        /**
         * Open and unveil both carry UserInfoInRoom.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.AnonyVoiceOpen
    }

    /**
     * 匿名语音 对方匿名中，开始展示
     */
    interface AnonyVoiceUnveilProcessor : EventMessageProcessor<UserInfoInRoom> {
        override val eventType: EventMessageType
            get() = EventMessageType.AnonyVoiceUnveil
    }


    interface AnonyVoiceInviteProcessor : EventMessageProcessor<AnonyVoiceInviteBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.AnonyVoiceInvite
    }

    interface AnonyVoiceCancelProcessor : EventMessageProcessor<AnonyVoiceCancelBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.AnonyVoiceCancel
    }


    /**
     * VoidResult payload, like the other signal-only codes.
     */
    interface RefreshUserSettingProcessor : EventMessageProcessor<VoidResult> {
        override val eventType: EventMessageType
            get() = EventMessageType.RefreshUserSetting
    }


    //缘分匹配相关

    /**
     * 缘分快速匹配
     */
    interface FateQuickMatchProcessor : EventMessageProcessor<FateQuickMatchBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.FateQuickMatch
    }

    interface FateQuickMatchChangeProcessor : EventMessageProcessor<FateQuickMatchChangeBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.FateQuickMatchChange
    }


    /***
     * 缘分匹配成功返回
     */
    interface FateMatchProcessor : EventMessageProcessor<FateMatchBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.FateMatch
    }

    interface FirstChargeResultProcessor : EventMessageProcessor<SinglePack> {
        override val eventType: EventMessageType
            get() = EventMessageType.FirstChargeResult
    }

    /**
     * 子账号的消息通知
     */
    interface SubAccountMsgNoticeProcessor:EventMessageProcessor<VoidResult>{
        override val eventType: EventMessageType
            get() = EventMessageType.SubAccountMsgNotice
    }

    /**
     * 通用弹窗
     */
    interface CommonPopupMsgProcessor:EventMessageProcessor<CommonDialogMsgBean>{
        override val eventType: EventMessageType
            get() = EventMessageType.CommonPopupMsg
    }

    interface NetCallMatchInviteProcessor:EventMessageProcessor<NetCallMatchInviteBean>{
        override val eventType: EventMessageType
            get() = EventMessageType.NetCallMatchInvite
    }

    interface CallMarkChangeProcessor:EventMessageProcessor<VoidResult>{
        override val eventType: EventMessageType
            get() = EventMessageType.CallMarkChange
    }

    interface CommonMaskMsgProcessor:EventMessageProcessor<VideoMaskBean>{
        override val eventType: EventMessageType
            get() = EventMessageType.CommonMaskMsg
    }

    interface StartAudioLivingProcessor : EventMessageProcessor<FamilyLiveStartEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.StartAudioLiving
    }


    /**
     * FamilyMember payload. OffMic and KickMic share FamilyOffMicEvent, and LockMic and UnLockMic
     * share FamilyLockMicEvent.
     */
    interface OnMicProcessor : EventMessageProcessor<FamilyMember> {
        override val eventType: EventMessageType
            get() = EventMessageType.OnMic
    }

    interface OffMicProcessor : EventMessageProcessor<FamilyOffMicEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.OffMic
    }

    interface KickMicProcessor : EventMessageProcessor<FamilyOffMicEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.KickMic
    }

    interface LockMicProcessor : EventMessageProcessor<FamilyLockMicEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.LockMic
    }

    interface UnLockMicProcessor : EventMessageProcessor<FamilyLockMicEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.UnLockMic
    }


    interface StopAudioLivingProcessor : EventMessageProcessor<FamilyLiveStopEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.StopAudioLiving
    }

    interface InviteOnMicProcessor : EventMessageProcessor<InviteOnMicEvent>{
        override val eventType: EventMessageType
            get() = EventMessageType.InviteOnMic
    }

    /**
     * RemoveFamily and DisbandFamily share RemoveFamilyEvent, while KickOutFamily carries no data.
     */
    interface RemoveFamilyProcessor : EventMessageProcessor<RemoveFamilyEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.RemoveFamily
    }

    interface KickOutFamilyProcessor : EventMessageProcessor<VoidResult> {
        override val eventType: EventMessageType
            get() = EventMessageType.KickOutFamily
    }

    interface DisbandFamilyProcessor : EventMessageProcessor<RemoveFamilyEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.DisbandFamily
    }


    /**
     * The start and end of a family red packet both carry RedPacketInfo.
     */
    interface FamilyRedPacketStartProcessor : EventMessageProcessor<RedPacketInfo> {
        override val eventType: EventMessageType
            get() = EventMessageType.FamilyRedPacketStart
    }
    interface FamilyRedPacketEndProcessor : EventMessageProcessor<RedPacketInfo> {
        override val eventType: EventMessageType
            get() = EventMessageType.FamilyRedPacketEnd
    }

    interface FamilyInfoChangeProcessor : EventMessageProcessor<FamilyInfoChangeBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.FamilyInfoChange
    }

    interface FamilyUserChangeProcessor : EventMessageProcessor<FamilyOnlineUsersEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.FamilyUserChange
    }

    interface RefreshFamilyMemberProcessor : EventMessageProcessor<VoidResult> {
        override val eventType: EventMessageType
            get() = EventMessageType.RefreshFamilyMember
    }

    /**
     * Answers to the code AudioLiveChange; routing uses only that code, never the interface name.
     */
    interface AudioLiveChangerProcessor : EventMessageProcessor<FamilyVoiceRenameEvent> {
        override val eventType: EventMessageType
            get() = EventMessageType.AudioLiveChange
    }

    interface DrawRemindProcessor : EventMessageProcessor<DrawRemindBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.DrawRemind
    }

    /**
     * The code is FamilyAdmission, with a CRUserEnterBean payload.
     */
    interface FamilyAdmissionProcessor : EventMessageProcessor<CRUserEnterBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.FamilyAdmission
    }

    interface UnReadProcessor : EventMessageProcessor<UnReadBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.UnRead
    }

    interface RechargeBagAwardProcessor : EventMessageProcessor<SingleGiftBag> {
        override val eventType: EventMessageType
            get() = EventMessageType.RechargeBagAward
    }

    interface ChatInputBannerProcessor : EventMessageProcessor<ChatInputBannerInfo> {
        override val eventType: EventMessageType
            get() = EventMessageType.ChatInputBanner
    }




    //触碰开启弹窗
    interface TouchOpenProcessor : EventMessageProcessor<TouchOpenInfo> {
        override val eventType: EventMessageType
            get() = EventMessageType.TouchOpen
    }
    //系统会话置顶
    interface SystemChatUpProcessor : EventMessageProcessor<SystemChatUpInfo> {
        override val eventType: EventMessageType
            get() = EventMessageType.SystemChatUp
    }

    interface OpenVipResultProcessor:EventMessageProcessor<OpenVipEventBean>{
        override val eventType: EventMessageType
            get() = EventMessageType.OpenVipResult
    }

    interface AntiFraudTipsProcessor:EventMessageProcessor<AntiFraudTipsBean>{
        override val eventType: EventMessageType
            get() = EventMessageType.AntiFraudTips
    }

    interface LianPayNotifyProcessor : EventMessageProcessor<UserIdListBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.LianPayNotify
    }

    interface LuckyBagReceiveTipsProcessor:EventMessageProcessor<LuckyBagReceiveTipsBean>{
        override val eventType: EventMessageType
            get() = EventMessageType.LuckyBagReceiveTips

    }
    interface ChatUpStatusClosedProcessor:EventMessageProcessor<ChatUpStatusClosedBean>{
        override val eventType: EventMessageType
            get() = EventMessageType.ChatUpStatusClosed

    }
    //现场未结算支出弹窗
    interface GoldExpendPopProcessor:EventMessageProcessor<GoldExpendPopBean>{
        override val eventType: EventMessageType
            get() = EventMessageType.GoldExpendPop

    }

    /**
     * This processor is keyed by IntimateChatTop, so it receives events whose eventCode is
     * IntimateChatTop.
     */
    //来电弹窗（语音）
    interface CallPhonePopDialogProcessor : EventMessageProcessor<CallBean> {
        /**
         * CallPhonePopDialog and CallPopDialog both carry CallBean and differ only in their code.
         */
        override val eventType: EventMessageType
            get() = EventMessageType.CallPhonePopDialog
    }
    //来电弹窗
    interface CallPopDialogProcessor : EventMessageProcessor<CallBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.CallPopDialog
    }
    //通话结束提醒
    interface CallCloseTipProcessor : EventMessageProcessor<CallCloseBean> {
        override val eventType: EventMessageType
            get() = EventMessageType.CallCloseTip
    }
    interface NotifyMsgProcessor : EventMessageProcessor<NotifyMsg> {
        override val eventType: EventMessageType
            get() = EventMessageType.NotifyMsg
    }
    //约聊消息状态改变
    interface LoopChatNotifyMsgProcessor : EventMessageProcessor<LoopChatNotifyMsg> {
        override val eventType: EventMessageType
            get() = EventMessageType.LoopChatNotifyMsg
    }
    //多人聊角色申请结果
    interface MoreChatApplyFRoleProcessor : EventMessageProcessor<MoreChatApplyFRole> {
        override val eventType: EventMessageType
            get() = EventMessageType.MoreChatApplyFRole
    }
    interface ActiveWordMsgProcess : EventMessageProcessor<ActiveWordHref> {
        override val eventType: EventMessageType
            get() = EventMessageType.ActiveWordMsg
    }
    //天气广告悬浮窗
    interface WeatherAdFloatProcessor : EventMessageProcessor<WeatherAdFloat> {
        override val eventType: EventMessageType
            get() = EventMessageType.WeatherAdFloat
    }

    /**
     * Dispatch compares eventType's name with the incoming eventCode, so the interface name plays
     * no part in routing. Payloads given as strings are decoded as GuideTopBean through the
     * EventMessageContent envelope.
     */
    interface GuideTopProcessor :EventMessageProcessor<GuideTopBean>{
        override val eventType: EventMessageType
            get() = EventMessageType.IntimateChatTop

    }
}
