/*
 * Converts RongCloud IM messages and conversations into the app's chat display models, and decides
 * where each message type may appear. msg2BusinessMsg builds one ChatParseMessage in three passes:
 * it dispatches on the content class to fill the type, preview text and parsed payload; it reads
 * the content's extra JSON for the sender and cash or tips fields; and it reads the message-level
 * extra for a receivedCash fallback and a failure type. It then picks the display side.
 * conversion2LocalConversation does similar work for a conversation's latest message to build its
 * preview. The animation played flag is written to the message extra by setAnimationStarted and
 * read back by getAnimationStarted during parsing.
 */
package com.veldalin.jiuliao.common.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.veldalin.jiuliao.common.bean.BaseData
import com.veldalin.jiuliao.common.bean.ChatUser
import com.veldalin.jiuliao.common.bean.GroupJoinMessageBean
import com.veldalin.jiuliao.common.bean.GroupWelcomeBean
import com.veldalin.jiuliao.common.bean.LocalConversation
import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.bean.beans.ActionMessageContent
import com.veldalin.jiuliao.common.bean.beans.ChatInviteBean
import com.veldalin.jiuliao.common.bean.beans.DynamicItemBean
import com.veldalin.jiuliao.common.bean.beans.FateMatchBean
import com.veldalin.jiuliao.common.bean.beans.FriendContent
import com.veldalin.jiuliao.common.bean.beans.IntimateTouchBean
import com.veldalin.jiuliao.common.bean.beans.LiveGiftDto
import com.veldalin.jiuliao.common.bean.beans.MessageGiftBean
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.SendGiftResult
import com.veldalin.jiuliao.common.bean.beans.ShowParams
import com.veldalin.jiuliao.common.bean.beans.SingleInternetMeme
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.message.ChatBusiness
import com.veldalin.jiuliao.common.bean.message.ChatImageBean
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.bean.message.ChatRoomCommandMessage
import com.veldalin.jiuliao.common.bean.message.ChatVoiceBean
import com.veldalin.jiuliao.common.bean.message.CustomMessage
import com.veldalin.jiuliao.common.bean.message.CustomSimulateMessage
import com.veldalin.jiuliao.common.bean.message.ExpressionAnimationBean
import com.veldalin.jiuliao.common.bean.message.VoiceCommunicationSimulate
import com.veldalin.jiuliao.common.constant.ConversionContentType
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.reportCrash
import com.veldalin.jiuliao.common.helper.TplHelper
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.message_dispatch.EventMessageType
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import io.rong.message.RecallNotificationMessage
import io.rong.message.TextMessage
import java.util.HashMap

/**
 * Holds no mutable state beyond fixed type-string lists, which are matched exactly and
 * case-sensitively. systemTypeList holds CustomSimulateMessage types that always render as system
 * messages (chatType 3). mineSystemTypeList holds CustomMessage types that render as system
 * messages only when sent by the current user. noNeedAddMsgType is declared mutable, but nothing
 * in this object changes it.
 */
object RongMessageUtils {
    //能在会话列表显示的类型(在消息流中显示的类型也必须配置这里面)
    private val showTypeList = listOf(
            //文本消息
            "Text",
            //图片消息
            "Pic",
            //语音消息
            "Audio",
            //普通礼物
            "Gift",
            //普通表情
            "Expression_Privilege",
            //动画表情
            "Expression_Animation",
            //语音/视频通话
            "Voice_Conmmunication_Simulate",
            //红包
            "Red_Packet",
            //邀请
            "MessageInvite",
            //家族邀请
            "FamilyInvite",
            //欢迎消息
            "Welcome",
            //加入家族
            "JoinFamily",
            //动态
            "Dynamic",
            //动画表情
            "Expression_Image"
    )


    //系统消息
    private val systemTypeList = arrayOf(
            //风险提示信息
            "PrivateChatRiskWarning",
            //会话扣费通知
            "MessageFee" ,
            //亲密度触达消息
            "Initim_Attention" ,
            //系统通知
            "SYSTEM_MESSAGE" ,
            "Red_Packet" ,
            "COLORFUL_SYSTEM_MESSAGE"
    )

    //自己发送时按系统消息展示的类型
    private val mineSystemTypeList = arrayListOf(
            //邀请的消息
            "MessageInvite"
    )

    /**
     * CustomSimulateMessage types listed here get chatType 4 in msg2BusinessMsg. systemTypeList is
     * checked first, so a type in both lists would get 3.
     */
    private val customTypeList = arrayOf(
            "Dynamic"
    )

    //消息无需添加到会话的列表的类型（消息无需添加到会话列表）
    private val noNeedAddMsgType = mutableListOf(
            //文本消息
            "Text"
            ,
            //图片消息
            "Pic"
            ,
            //语音消息
            "Audio"
            ,
            //普通表情
            "Expression_Privilege"
            ,
            //动画表情
            "Expression_Animation",
            //表情包
            "Expression_Image",
            //传送门
            "sendRoom",
            //加入家族
            "JoinFamily",
            "Welcome"
    )

    /**
     * 根据消息类型判断该消息是否要展示聊天列表
     */
    fun msgCanShowInList(content: MessageContent): Boolean {
        // The three built-in content classes always show. Custom contents are looked up by their
        // type string. Any other content class maps to "", which is not listed, so for example a
        // RecallNotificationMessage yields false.
        when (content) {
            //文本消息、图片消息、语音消息属于普通消息
            is TextMessage, is HQVoiceMessage, is ImageMessage -> {
                return true
            }
            else -> {
                //其他的自定义消息，先查看所属type是否在可展示的列表中
                val type = when (content) {
                    is CustomMessage -> content.type
                    is CustomSimulateMessage -> content.type
                    else -> ""
                }
                // Example: a CustomSimulateMessage of type "MessageFee" yields false because it is
                // only in systemTypeList, while "Red_Packet" yields true because it is in both
                // lists.
                return showTypeList.contains(type)
            }
        }

    }

    /**
     * True only when the sender id parses as a positive Long and is not one of the four
     * notice-sender ids. For example, "123" gives true, while "0", "abc" or null give false.
     */
    fun isUserMsg(msg: ChatParseMessage):Boolean{
        val senderUserId = msg.senderUserId
        // toLongOrNull gives null instead of throwing for non-numeric ids or ids outside the Long
        // range, which makes the check false.
        val toLong = senderUserId?.toLongOrNull()
        return senderUserId!="friendNoticeSender"&& senderUserId!="systemNoticeSender"
                &&senderUserId!="praiseNoticeSender"&& senderUserId!="commentNoticeSender"
                &&toLong!=null&&toLong>0
    }

    /**
     * 根据消息类型判断该消息是否要展示聊天列表
     */
    fun msgCanShowInList(msg: Message): Boolean {
        // Delegates to the content overload, so the result depends only on the content's class and
        // type, never on direction or extra.
        return msgCanShowInList(msg.content)
    }

    /**
     * 根据消息类型判断该消息是否要展示消息流
     */
    fun msgCanShowInList(msg: ChatParseMessage): Boolean {
        // Checks the parsed msgType, which msg2BusinessMsg may have rewritten. JoinFamily and
        // Welcome can become "Text", and parse failures become "ErrorMessage". "ErrorMessage" is
        // not listed, so failed messages are hidden from the flow.
        return showTypeList.contains(msg.msgType)
    }

    /**
     * 设置动画已播放过
     */
    fun setAnimationStarted(msg: Message) {
        // Both the in-memory update and the persistence are inside one try, so a failure while
        // merging or serializing leaves msg.extra unchanged.
        try {
            // GlobalUtils.addExtra merges MSG_ANIMATION_STARTED=true into the existing extra JSON,
            // treating null as "". The serialized result is assigned back to msg.extra before
            // anything is persisted.
            val extraJson = JsonUtil.serializeAsString(GlobalUtils.addExtra(msg.extra ?: "", "MSG_ANIMATION_STARTED", true)).apply {
                msg.extra = this
            }
            // Persistence through RongCloudManager is skipped when messageId is not positive, so
            // such a message keeps the flag only on this in-memory object.
            if (msg.messageId > 0) {
                RongCloudManager.updateMessageExtra(msg.messageId, extraJson)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 动画是否播放过了
     */
    fun getAnimationStarted(msg: Message): Boolean {
        // data stays null when extra is null, empty or not valid JSON, and that leads to false.
        var data: Map<*, *>? = null
        try {
            if (msg.extra?.isNotEmpty() == true) {
                data = JsonUtil.toJsonMap(msg.extra)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only a Boolean true counts. A string "true" stored under the key compares unequal and
        // gives false.
        return (data?.get("MSG_ANIMATION_STARTED")) == true
    }

    /**
     * 根据扩展字段获取用户。
     */
    fun getMessageUserInfo(user: RoomUserChatExtra?): ChatUser? {
        // Returns null for a null input. Otherwise it always builds a ChatUser, choosing the
        // peer's data for messages the current user sent.
        var chatUser: ChatUser? = null
        user?.let {
            val senderId = user.senderId
            //自己发出的消息，取对方的信息
            if (senderId == SessionUtils.getUserId()) {
                chatUser = ChatUser()
                val target = user.targetUserObj
                chatUser?.headPic = target?.headPic ?: ""
                chatUser?.headFrame = target?.headFrame ?: ""
                chatUser?.nickname = target?.nickname ?: ""
                chatUser?.nickColor = target?.nickColor ?: ""
                chatUser?.intimateLevel = target?.intimateLevel ?: 0
                chatUser?.meetStatus = target?.meetStatus ?: ""
                chatUser?.userId = target?.userId ?: 0L
                chatUser?.sex = target?.sex ?: ""
                // GlobalUtils.getStrangerBoolean converts the string stranger field, with ""
                // passed when the target or its value is missing.
                chatUser?.isStranger = GlobalUtils.getStrangerBoolean(target?.stranger ?: "")
                chatUser?.userType = target?.userType ?: ""
            } else {
                chatUser = ChatUser()
                chatUser?.headPic = user.headPic
                chatUser?.headFrame = user.headFrame
                chatUser?.nickname = user.nickname
                chatUser?.nickColor = user.nickColor
                // Even for received messages, intimacy, meet status and stranger state come from
                // targetUserObj, not from the sender's top-level fields.
                chatUser?.intimateLevel = user.targetUserObj?.intimateLevel ?: 0
                chatUser?.meetStatus = user.targetUserObj?.meetStatus ?: ""
                // senderId is preferred and falls back to userId only when it is 0L. For example,
                // senderId 0 and userId 42 give 42.
                chatUser?.userId = if (user.senderId != 0L) user.senderId else user.userId
                chatUser?.sex = user.sex
                chatUser?.isStranger = GlobalUtils.getStrangerBoolean(user.targetUserObj?.stranger ?: "")
                chatUser?.userType = user.userType
            }
        }
        return chatUser
    }

    /**
     * 将融云的消息转换成自己的业务消息
     */
    fun msg2BusinessMsg(message: Message): ChatParseMessage {
        // These locals are filled by the passes below and passed to ChatParseMessage at the end.
        // msgType and txt stay "" when the content class or type is not handled.
        var msgType = ""
        var txt = ""
        var content: Any? = null
        var user: RoomUserChatExtra? = null
        var tipsInfo: TplBean? = null
        var specialEffectsParams: ShowParams? = null
        val chatUserBusiness = ChatBusiness()
        // Comes only from the MSG_FAIL_TYPE key of message.extra, read in the third pass.
        var msgFailType: String? = null
        //2：显示在右侧（自己发送） 1：显示在左侧
        val direction = if (message.senderUserId == SessionUtils.getUserId().toString()) {
            2
        } else {
            1
        }
        var msgExtra = ""
        var isSimulate = false

        // Any exception in this content pass turns msgType into "ErrorMessage". Whatever content
        // and msgExtra were already assigned are kept, so the sender can still be parsed below.
        try {
            when (message.content) {
                is TextMessage -> {
                    msgExtra = (message.content as TextMessage).extra ?: ""
                    msgType = "Text"
                    txt = (message.content as TextMessage).content ?: ""
                    // Blank text is reported and replaced by a visible placeholder, so the bubble
                    // and preview are never empty.
                    if (txt.isEmpty() || txt.isBlank()) {
                        reportCrash("文本消息解析异常了= $message")
                        txt = "*???*"
                    }
                    content = txt
                }

                is HQVoiceMessage -> {
                    val content1 = message.content as HQVoiceMessage
                    msgExtra = content1.extra ?: ""
                    msgType = "Audio"
                    // Null media or local Uris become "", and the duration is passed through
                    // unchanged.
                    content = ChatVoiceBean(content1.mediaUrl?.toString() ?: "", content1.localPath?.toString() ?: "", content1.duration)
                    txt = "[语音]"
                }

                is ImageMessage -> {
                    val contentI = message.content as ImageMessage
                    msgExtra = contentI.extra ?: ""
                    msgType = "Pic"
                    // The thumbnail and local image use Uri.path, while the remote image uses the
                    // full Uri string.
                    content = ChatImageBean(
                            contentI.thumUri?.path ?: "",
                            contentI.remoteUri?.toString() ?: "",
                            contentI.localUri?.path ?: ""
                    )
                    txt = "[图片]"
                }

                is RecallNotificationMessage -> {
                    //撤回消息
                    msgType = "RecallMessage"
                    // msgExtra is not read here, so recalled messages have no parsed sender, and
                    // chatType is fixed to 3 below.
                    content = (message.content as RecallNotificationMessage).recallContent
                            ?: "撤回了消息"
                    txt = "撤回消息"
                }

                is CustomMessage -> {
                    //普通自定义消息的处理逻辑
                    msgExtra = (message.content as CustomMessage).extra ?: ""
                    // The custom type becomes msgType directly, but the JoinFamily and Welcome
                    // branches may overwrite it with "Text".
                    msgType = (message.content as CustomMessage).type
                    val context = (message.content as CustomMessage).context
                    when (msgType) {
                        "JoinFamily" -> {
                            val msg = JsonUtil.deserializeAsObject<GroupJoinMessageBean>(context, GroupJoinMessageBean::class.java)
                            // The current user's own join notice is shown as plain text built from
                            // msg.content, while others keep the full bean for a dedicated layout.
                            if (direction == 2) {
                                //自己发出的按文本消息展示
                                msgType = "Text"
                                content = msg.content
                            } else {
                                content = msg
                            }
                            txt = msg.content ?: ""
                        }
                        "Welcome" -> {
                            val msg = JsonUtil.deserializeAsObject<GroupWelcomeBean>(context, GroupWelcomeBean::class.java)
                            // The bean layout is used only for a received welcome whose friendId
                            // equals the current user's id. Every other welcome becomes a text
                            // message.
                            if (direction != 2 && msg.friendId == SessionUtils.getUserId()) {
                                content = msg
                            } else {
                                //其余情况按文本消息展示
                                msgType = "Text"
                                content = msg.content
                            }
                            txt = msg.content ?: ""
                        }
                        "MessageInvite" -> {
                            content = JsonUtil.deserializeAsObject(context, ChatInviteBean::class.java)
                            txt = "[邀请]"
                        }
                        "Expression_Image" -> {
                            val msg = JsonUtil.deserializeAsObject<SingleInternetMeme>(context, SingleInternetMeme::class.java)
                            content = msg
                            txt = "[动画表情]"
                        }
                        "FamilyInvite" -> {
                            content = JsonUtil.deserializeAsObject(context, ChatInviteBean::class.java)
                            txt = "[家族邀请]"
                        }
                        "Expression_Animation" -> {
                            // played comes from the message extra through getAnimationStarted
                            // rather than from the payload, so an animation marked as played does
                            // not replay. The preview text is the animation's name.
                            content = JsonUtil.deserializeAsObject<ExpressionAnimationBean>(context, ExpressionAnimationBean::class.java).apply {
                                //确保是否已播放的字段是准确的
                                this.played = getAnimationStarted(message)
                                txt = this.name
                            }

                        }
                        "Gift" -> {

                            val giftBean = MessageGiftBean()

                            if (context.contains("countItemList")) {
                                val gift = JsonUtil.deserializeAsObject<LiveGiftDto>(context, LiveGiftDto::class.java)
                                giftBean.giftId = gift.chatGiftId
                                giftBean.giftPic = gift.pic
                                giftBean.tipsInfo = gift.tipsInfo
                                giftBean.giftName = gift.giftName ?: ""
                                giftBean.count = gift.giftCount
                                giftBean.specialParams = gift.specialParams
                            } else {
                                //这里要对内容的json进行解析
                                val sendGiftResult = JsonUtil.deserializeAsObject<SendGiftResult>(context, SendGiftResult::class.java)
                                val giftInfo = sendGiftResult.giftInfo
                                giftBean.giftPic = giftInfo.giftPic
                                giftBean.giftName = giftInfo.giftName
                                giftBean.count = giftInfo.count
                                giftBean.specialParams = giftInfo.specialParams
                                tipsInfo = sendGiftResult.tipsInfo
                            }
                            content = giftBean
                            txt = "[赠送礼物]"
                        }
                        "Expression_Privilege" -> {
                            // The raw context string is kept as the payload, with no parsing.
                            content = context
                            txt = "[表情]"
                        }
                        else -> {
                            //不处理
                            content = null
                        }
                    }

                }

                is CustomSimulateMessage -> {
                    // Marks the result as simulated through the simulate property applied at the
                    // end.
                    isSimulate = true
                    msgExtra = (message.content as CustomSimulateMessage).extra ?: ""
                    msgType = (message.content as CustomSimulateMessage).type
                    val context = (message.content as CustomSimulateMessage).context
                    when (msgType) {
                        "Voice_Conmmunication_Simulate" -> {
                            val contentV = JsonUtil.deserializeAsObject<VoiceCommunicationSimulate>(context, VoiceCommunicationSimulate::class.java)

                            content = contentV
                            if (chatUserBusiness.presentCash.isEmpty()) {
                                chatUserBusiness.presentCash = contentV.presentCash
                            }

                            // An unknown callType leaves the preview text empty.
                            txt = when (contentV.callType) {
                                //视频
                                "Video" -> "[视频通话]"
                                //语音
                                "Voice" -> "[语音通话]"
                                else -> ""
                            }
                        }
                        "Red_Packet" -> {
                            content = JsonUtil.deserializeAsObject(context, FateMatchBean::class.java)
                            txt = "[红包提醒]"
                        }

                        //亲密度触达消息
                        "Initim_Attention" -> {
                            // No preview text is set for this type, so txt stays "".
                            content = JsonUtil.deserializeAsObject(context, IntimateTouchBean::class.java)
                        }
                        //风险提示消息
                        "PrivateChatRiskWarning" ,
                        //会话扣费通知
                        "MessageFee" -> {
                            // The context is decoded as a JSON string value, not used raw as in
                            // Expression_Privilege.
                            content = JsonUtil.deserializeAsObject(context, String::class.java)
                        }
                        //彩色系统消息
                        "COLORFUL_SYSTEM_MESSAGE" -> {
                            content = JsonUtil.deserializeAsObject(context, TplBean::class.java)
                        }
                        "Dynamic" -> {
                            content = JsonUtil.deserializeAsObject(context, DynamicItemBean::class.java)
                        }
                        else -> {
                            //不处理
                        }
                    }
                }

                is ChatRoomCommandMessage -> {
                    // Inside this branch, message names the command content and hides the outer
                    // Message.
                    val message = message.content as ChatRoomCommandMessage
                    msgExtra = message.extra ?: ""
                    msgType = message.type
                    // data is a JSON array of BaseData. Only the first element is used, and only
                    // when its data field is a JSONObject, so an empty array leaves content null.
                    if (message.data.isNotEmpty()) {
                        var chatRoomMessageList = JsonUtil.deserializeAsObjectList(message.data, BaseData::class.java)
                        chatRoomMessageList?.firstOrNull()?.let {
                            val messageData = it.data
                            if (messageData is JSONObject) {
                                // "Tips" payloads are decoded by TplHelper, preprocessed, and
                                // supply the preview via realTxt. For any other type,
                                // EventMessageType.valueOf throws for a name that is not an enum
                                // constant, and the catch below turns the message into
                                // "ErrorMessage".
                                if (msgType == "Tips") {
                                    val tipsBean = TplHelper.decodeMessageContent(messageData.toJSONString()).apply {
                                        preProcess()
                                    }
                                    content = tipsBean
                                    txt = tipsBean.realTxt
                                } else {
                                    content = JSON.toJavaObject(
                                            messageData.getJSONObject("context")
                                            , EventMessageType.valueOf(msgType).klass
                                    )
                                }
                                // ShowParams is read from the same root object in both branches,
                                // so effect parameters sit beside context rather than inside it.
                                specialEffectsParams = JSON.toJavaObject(messageData, ShowParams::class.java)
                            }
                        }

                    }
                }
                else -> {
                    //不处理 (加好友的消息也不处理)
                }
            }
        } catch (e: Exception) {
            // Reports the type reached so far, then marks the message so it is hidden by the flow
            // check and drawn as an error.
            reportCrash("消息解析异常 类型=$msgType message=$message")
            e.printStackTrace()
            msgType = "ErrorMessage"
        }

        // This second pass reads the sender from the content's extra JSON. The cash fields only
        // fill values still empty, but expiredText and freeChatUp are always overwritten. A parse
        // failure is only printed and leaves user null.
        try {
            if (msgExtra.isNotEmpty()) {
                user = JsonUtil.deserializeAsObject(msgExtra, RoomUserChatExtra::class.java)
                if (chatUserBusiness.presentCash.isEmpty()) {
                    chatUserBusiness.presentCash = user?.targetUserObj?.presentCash ?: ""
                }
                if (chatUserBusiness.receivedCash.isEmpty()) {
                    chatUserBusiness.receivedCash = user?.targetUserObj?.receivedCash ?: ""
                }
                chatUserBusiness.expiredText = user?.targetUserObj?.expiredText ?: ""
                chatUserBusiness.freeChatUp = user?.targetUserObj?.freeChatUp ?: false
                if (tipsInfo == null) {
                    tipsInfo = user?.targetUserObj?.tipsInfo
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        tipsInfo?.preProcess()

        // This reads the message-level extra, the same field setAnimationStarted writes, which is
        // separate from the content's extra.
        if (message.extra?.isNotEmpty() == true) {
            try {
                val map = JsonUtil.deserializeAsObject<HashMap<*, *>>(message.extra, HashMap::class.java)
                // receivedCash from this map is used only when the content extra supplied none and
                // the value is non-empty. A non-string value throws ClassCastException, which the
                // catch swallows, so msgFailType is then not read either.
                if (chatUserBusiness.receivedCash.isEmpty()) {
                    //能从消息附带的map中获取才设置一下，否则还是使用自己获取的
                    val receivedCash = map["receivedCash"] as String? ?: ""
                    if (receivedCash.isNotEmpty()) {
                        chatUserBusiness.receivedCash = receivedCash
                    }
                }
                msgFailType = map["MSG_FAIL_TYPE"] as String?
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        //设置 chatType 主要用于判断该消息显示在 左侧(1)还是右侧(2)还是系统消息(3)，自定义消息为4
        val chatType =
                if (message.content is CustomMessage) {
                    // For CustomMessage, only types in mineSystemTypeList that Rong marks as SEND
                    // become system messages (3). This uses messageDirection, not the id
                    // comparison behind direction.
                    val customType = (message.content as CustomMessage).type
                    if (mineSystemTypeList.contains(customType)
                            && message.messageDirection == Message.MessageDirection.SEND
                    ) {
                        3
                    } else {
                        direction
                    }
                } else if (message.content is CustomSimulateMessage) {
                    // System types win over customTypeList. For example, "Red_Packet" gives 3,
                    // "Dynamic" gives 4, and "Voice_Conmmunication_Simulate" keeps direction.
                    val customType = (message.content as CustomSimulateMessage).type
                    if (systemTypeList.contains(customType)) {
                        3
                    } else if (customTypeList.contains(customType)) {
                        4
                    } else {
                        direction
                    }
                } else if (message.content is ChatRoomCommandMessage) {//直播聊天消息
                    // Live-room command messages take their side from the parsed sender's senderId
                    // rather than Rong's sender id. A missing sender or a senderId of 0 or less
                    // gives 3.
                    if ((user?.senderId ?: 0L) > 0L) {
                        if (user?.senderId == SessionUtils.getUserId()) {
                            2
                        } else {
                            1
                        }
                    } else {
                        3
                    }

                } else if (message.content is RecallNotificationMessage) {//撤回消息
                    3
                } else {
                    direction
                }

        // Null content and a null user are replaced by placeholders, so ChatParseMessage never
        // receives them as null. extraAttribute is still passed as null when no sender was parsed.
        val realContent = content ?: Any()
        val realUser = user ?: RoomUserChatExtra()

        return ChatParseMessage(msgType, message, realContent, realUser, chatUserBusiness, chatType, tipsInfo, specialEffectsParams, msgFailType, txt, user?.extraAttribute).apply {
            this.simulate = isSimulate
        }
    }


    /**
     * 会话 转换成 可供显示的业务会话
     */
    fun conversion2LocalConversation(conversation: Conversation): LocalConversation {
        // latestMessage may be null. In that case no extra is read, the when falls to else, and
        // the preview content stays null.
        val message = conversation.latestMessage
        //消息来源的Id
        val senderUserId = conversation.targetId
        val type: ConversionContentType
        var content: Any? = null
        var user: ChatUser? = null
        var extra: String? = null
        var isFamilyAdmin = false
        var isMineSender = false

        // Extra is read only from these six content classes. Any other class leaves user null and
        // both flags false.
        if (message is ImageMessage) {
            extra = message.extra
        } //普通自定义消息的处理逻辑
        else if (message is CustomMessage) {
            extra = message.extra
        } else if (message is CustomSimulateMessage) {
            extra = message.extra
        } else if (message is TextMessage) {
            //普通文本消息
            extra = message.extra
        } else if (message is ChatRoomCommandMessage) {
            //直播聊天消息
            extra = message.extra
        } else if (message is HQVoiceMessage) {
            //语音消息
            extra = message.extra
        }

        try {
            if (extra?.isNotEmpty() == true) {
                val roomUser: RoomUserChatExtra? = JsonUtil.deserializeAsObject(extra, RoomUserChatExtra::class.java)
                // Goes through getMessageUserInfo, so a conversation whose latest message is the
                // current user's own still shows the peer.
                user = getMessageUserInfo(roomUser)
                isMineSender = roomUser?.senderId == SessionUtils.getUserId()
                //仅自己发送的消息，读取扩展属性中的 systemChat
                isFamilyAdmin = if (roomUser?.senderId == SessionUtils.getUserId()) {
                    roomUser?.extraAttribute?.systemChat ?: false
                } else {
                    false
                }
            }
        } catch (e: Exception) {
            // A parse failure is reported with the raw extra and class name. The conversation is
            // still built, with user null and both flags false.
            reportCrash("解析会话列表的用户信息报错了$extra typeClass=${message!!.javaClass.name} content=$message", e)
            e.printStackTrace()
        }

        when (message) {
            is TextMessage -> {
                // Plain text is shown as is unless targetId is one of the notice-sender ids, whose
                // payloads are JSON wrapped in the text.
                when (senderUserId) {
                    "friendNoticeSender" -> {
                        // Friend notices become rich text. A null context gives null content.
                        val friendContent = MessageFormatUtils.parseJsonFromTextMessage(FriendContent::class.java, message.content ?: "")
                        type = ConversionContentType.RichText
                        content = if (null != friendContent?.context) {
                            MessageFormatUtils.friendBean2BaseTextBean(friendContent.context!!)
                        } else {
                            null
                        }
                    }
                    "systemNoticeSender" -> {
                        val sysContent = MessageFormatUtils.formatSysMsgContent(message.content ?: "")
                        type = ConversionContentType.NormalText
                        content = sysContent?.context?.body
                    }
                    "praiseNoticeSender" -> {
                        type = ConversionContentType.NormalText
                        // With unread items, the latest liker's nickname is shown. Otherwise a
                        // fixed prompt points to the full list.
                        content = if (conversation.unreadMessageCount > 0) {
                            val praiseContent = MessageFormatUtils.parseJsonFromTextMessage(ActionMessageContent::class.java, message.content
                                    ?: "")
                            "${praiseContent?.context?.nickname} 给你点赞"
                        } else {
                            "赞你的都在这"
                        }
                    }
                    "commentNoticeSender" -> {
                        val praiseContent = MessageFormatUtils.parseJsonFromTextMessage(ActionMessageContent::class.java, message.content
                                ?: "")
                        type = ConversionContentType.NormalText
                        // Shows "nickname： comment" while items are unread, and otherwise a fixed
                        // prompt.
                        content = if (conversation.unreadMessageCount > 0) {
                            "${praiseContent?.context?.nickname}： ${praiseContent?.context?.comment}"
                        } else {
                            "评论你的都在这"
                        }
                    }
                    else -> {
                        type = ConversionContentType.NormalText
                        content = message.content
                    }
                }
            }
            is ImageMessage -> {
                type = ConversionContentType.NormalText
                content = "[图片]"
            }
            is CustomMessage -> {
                // Every custom type previews as plain text. Unknown types give null content.
                type = ConversionContentType.NormalText
                when (message.type) {
                    "Welcome" -> {
                        try {
                            val content1 = message.context ?: ""
                            val msg = JsonUtil.deserializeAsObject<GroupWelcomeBean>(content1, GroupWelcomeBean::class.java)
                            content = msg.content
                        } catch (e: Exception) {
                            content = null
                            e.printStackTrace()
                        }
                    }
                    "FamilyInvite" -> {
                        content = "[家族邀请]"
                    }
                    "JoinFamily" -> {
                        try {
                            val content1 = message.context ?: ""
                            val msg = JsonUtil.deserializeAsObject<GroupJoinMessageBean>(content1, GroupJoinMessageBean::class.java)
                            content = msg.content
                        } catch (e: Exception) {
                            content = null
                            e.printStackTrace()
                        }
                    }
                    "MessageInvite" -> {
                        try {
                            val meetingBean =
                                    JsonUtil.deserializeAsObject<ChatInviteBean>(message.context ?: "", ChatInviteBean::class.java)
                            //是否是自己发出的邀请
                            val isMineInvitation = if (isMineSender) {
                                true
                            } else {
                                false
                            }
                            // The invite kind is inviteType when it is non-empty, otherwise
                            // touchType. For example, inviteType "" and touchType "RealHead"
                            // select the real-person branch. Own invites show a fixed "invited"
                            // text, received ones show the payload's content, and unknown kinds
                            // give null.
                            content = if ("VideoCall" == if (meetingBean.inviteType.isNotEmpty()) {
                                        meetingBean.inviteType
                                    } else {
                                        meetingBean.touchType
                                    }) {
                                //视频通话
                                if (isMineInvitation) {
                                    "已邀请对方视频通话"
                                } else {
                                    meetingBean.content
                                }
                            } else if ("RealHead" == if (meetingBean.inviteType.isNotEmpty()) {
                                        meetingBean.inviteType
                                    } else {
                                        meetingBean.touchType
                                    }) {
                                //真人认证
                                if (isMineInvitation) {
                                    "已邀请对方真人认证"
                                } else {
                                    meetingBean.content
                                }
                            } else if ("RealName" == if (meetingBean.inviteType.isNotEmpty()) {
                                        meetingBean.inviteType
                                    } else {
                                        meetingBean.touchType
                                    }) {
                                //实名认证
                                if (isMineInvitation) {
                                    "已邀请对方进行实名认证"
                                } else {
                                    meetingBean.content
                                }
                            } else if ("Game" == if (meetingBean.inviteType.isNotEmpty()) {
                                        meetingBean.inviteType
                                    } else {
                                        meetingBean.touchType
                                    }) {
                                //游戏
                                if (isMineInvitation) {
                                    "已邀请对方玩合成小鸡"
                                } else {
                                    meetingBean.content
                                }
                            } else if ("VoiceCall" == if (meetingBean.inviteType.isNotEmpty()) {
                                        meetingBean.inviteType
                                    } else {
                                        meetingBean.touchType
                                    }) {
                                //语音通话
                                if (isMineInvitation) {
                                    "已邀请对方语音通话"
                                } else {
                                    meetingBean.content
                                }
                            } else {
                                null
                            }
                        } catch (e: Exception) {
                            content = null
                            e.printStackTrace()
                        }
                    }
                    "Expression_Image" -> {
                        content = "[动画表情]"
                    }
                    "PostShare" -> {
                        content = "分享给你一条信息"
                    }
                    "Gift" -> {
                        content = "[赠送礼物]"
                    }

                    "Expression_Animation" -> {
                        try {
                            content = JsonUtil.deserializeAsObject<ExpressionAnimationBean>(message.context
                                    ?: "", ExpressionAnimationBean::class.java).name
                        } catch (e: Exception) {
                            e.printStackTrace()
                            content = null
                        }
                    }
                    "sendRoom" -> {
                        content = "[传送门]"
                    }

                    "Expression_Privilege" -> {
                        content = "[表情]"
                    }
                    else -> {
                        content = null
                    }
                }
            }

            is CustomSimulateMessage -> {
                type = ConversionContentType.NormalText

                when (message.type) {
                    "Red_Packet" -> {
                        val context = message.context
                        try {
                            // Shows the red-packet payload's content field. A parse failure gives
                            // null.
                            content = JsonUtil
                                    .deserializeAsObject<FateMatchBean>(context, FateMatchBean::class.java).content
                        } catch (e: Exception) {
                            e.printStackTrace()
                            content = null
                        }
                    }
                    "COLORFUL_SYSTEM_MESSAGE" -> {
                        content = "[系统消息]"
                    }
                    "Voice_Conmmunication_Simulate" -> {
                        try {
                            val content1 = message.context ?: ""
                            val contentV = JsonUtil.deserializeAsObject<VoiceCommunicationSimulate>(content1, VoiceCommunicationSimulate::class.java)

                            content = when (contentV.callType) {
                                //视频
                                "Video" -> "[视频通话]"
                                //语音
                                "Voice" -> "[语音通话]"
                                else -> null
                            }
                        } catch (e: Exception) {
                            content = null
                            e.printStackTrace()
                        }
                    }
                    //系统消息
                    "SYSTEM_MESSAGE" -> {
                        // The fixed text ignores the payload entirely, as does FRIEND_MESSAGE
                        // below.
                        content = "暂无新消息"
                    }
                    "Dynamic" -> {
                        content = "[动态]"
                    }
                    //会话扣费通知
                    "MessageFee" -> {
                        val context = message.context
                        try {
                            // The fee context is decoded as a JSON string, matching the parsing in
                            // msg2BusinessMsg.
                            content = JsonUtil
                                    .deserializeAsObject(context, String::class.java)
                        } catch (e: Exception) {
                            content = null
                            e.printStackTrace()
                        }
                    }
                    "FRIEND_MESSAGE" -> {
                        content = "暂无新消息"
                    }

                    "Initim_Attention" -> {
                        val context = message.context
                        try {
                            content = JsonUtil
                                    .deserializeAsObject<IntimateTouchBean>(context, IntimateTouchBean::class.java)
                                    .content
                        } catch (e: Exception) {
                            content = null
                            e.printStackTrace()
                        }
                    }
                    else -> {
                        content = ""
                    }
                }
            }
            is HQVoiceMessage -> {
                type = ConversionContentType.NormalText
                content = "[语音]"
            }
            else -> {
                // Covers null latestMessage and unhandled classes such as recall notices. content
                // stays null.
                type = ConversionContentType.NormalText
            }
        }

        // user may be null here when no extra was present or parsing failed.
        return LocalConversation(user, conversation, type, content, isFamilyAdmin)
    }

    /**
     * Copies only the identity and display fields. Intimacy, meet status and stranger state are
     * not carried over.
     */
    fun chatUser2TargetUser(userInfo: ChatUser): TargetUserObj {
        val user = TargetUserObj()
        user.headPic = userInfo.headPic
        user.headFrame = userInfo.headFrame
        user.nickname = userInfo.nickname
        user.nickColor = userInfo.nickColor
        user.sex = userInfo.sex
        user.userId = userInfo.userId
        user.userType = userInfo.userType
        return user
    }

    /**
     * senderId and userId are both set to the user's id, so msg2BusinessMsg and getMessageUserInfo
     * attribute the message to this user. userAbcd is AppHelper.getMD5 of the decimal id string.
     */
    fun chatUser2RoomChatUser(userInfo: ChatUser): RoomUserChatExtra {
        val user = RoomUserChatExtra()
        user.userId = userInfo.userId
        user.userAbcd = AppHelper.getMD5(userInfo.userId.toString())
        user.nickname = userInfo.nickname
        user.senderId = userInfo.userId
        user.headPic = userInfo.headPic
        user.sex = userInfo.sex
        user.userType = userInfo.userType
        user.headFrame = userInfo.headFrame
        user.nickColor = userInfo.nickColor
        return user
    }

    /**
     * Builds the sender record for the signed-in user from SessionUtils. headFrame, nickColor and
     * userAbcd are left at their defaults.
     */
    fun defaultLocalUser(): RoomUserChatExtra{
        val user = RoomUserChatExtra()
        user.headPic = SessionUtils.getHeaderPic()
        user.senderId = SessionUtils.getUserId()
        user.userId = SessionUtils.getUserId()
        user.nickname = SessionUtils.getNickName()
        user.sex = SessionUtils.getSex()
        user.userType = SessionUtils.getUserType()
        return user
    }

    /**
     * Types not in noNeedAddMsgType are added. For example, "Gift" and "ErrorMessage" give true,
     * while "Text" gives false, including JoinFamily and Welcome messages rewritten to "Text".
     */
    fun canAddToConversation(msg: ChatParseMessage): Boolean {
        return !noNeedAddMsgType.contains(msg.msgType)
    }
}
