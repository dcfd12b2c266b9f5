/*
 * Stand-in for the app's backend: private chat and the messages tab (SocialService: sendMsg,
 * sendPic, the chat page's basic info, the messages tab's home and chat-up status, call records,
 * contacts, the watch list, quick replies, the lover space).
 */
package com.veldalin.jiuliao.backend

import java.util.UUID

object MessageHandlers {

    fun register(r: Routes) {
        // The server records the message (a text, or a picture's uploaded URL) and gives it a
        // msgId; the IM stand-in carries it.
        for (path in listOf("social/chat/sendMsg", "social/chat/sendPic")) {
            r.on(path) { c ->
                val me = c.me()
                val other = c.store.user(c.long("friendId"))
                val msg = ChatMessage(me.userId, other.userId, c.string("content"), UUID.randomUUID().toString())
                c.store.chatMessages.add(msg)
                MainPushHandlers.replied(me.userId, other.userId)
                FateQuickMatchHandlers.replied(me.userId, other.userId, c.string("fateId"))
                mapOf("consumeBeans" to 0L, "presentCash" to "", "receivedCash" to "", "useChatTicket" to "False", "expiredText" to "",
                        "msgId" to msg.msgId, "beans" to me.beans, "resultCode" to "Pass")
            }
        }
        // The chat page's basic info: both users, their intimacy (one point a message between them),
        // the call fees, the props I hold (the gifts in my bag) and my quick replies.
        r.on("social/chat/basic") { c ->
            val me = c.me()
            val friend = c.store.user(c.long("friendId"))
            val intimacy = c.store.chatMessages.count { (it.from == me.userId && it.to == friend.userId) || (it.from == friend.userId && it.to == me.userId) }
            val level = intimacy / INTIMACY_STEP
            val voice = CallHandlers.PRICES.getValue("Voice").toInt()
            val video = CallHandlers.PRICES.getValue("Video").toInt()
            mapOf(
                    "user" to chatUser(c, me, friend, intimacy), "friendUser" to chatUser(c, friend, me, intimacy),
                    "intimate" to mapOf(
                            "intimateLevel" to level, "nextIntimateLevel" to level + 1, "intimateNum" to intimacy,
                            "nextIntimateNum" to (level + 1) * INTIMACY_STEP, "userIds" to listOf(me.userId, friend.userId),
                            "stranger" to mapOf("${me.userId}" to !c.store.follows(me.userId, friend.userId), "${friend.userId}" to !c.store.follows(friend.userId, me.userId)),
                            "msgFree" to true, "tips" to emptyList<Any>(), "relationId" to "", "ruleUrl" to ""
                    ),
                    "withdrawUrl" to "", "meetStatus" to "", "beans" to me.beans, "msgFee" to 0L,
                    "voiceFee" to voice, "videoFee" to video, "myVoiceFee" to voice, "myVideoFee" to video, "answer" to false,
                    "propList" to GiftHandlers.bag(me.userId).filterValues { it > 0 }.map { (id, n) -> c.store.gifts.first { it.giftId == id }.let { g -> mapOf("count" to n, "goodsId" to id.toLong(), "goodsName" to g.giftName, "goodsPic" to g.pic) } }, "chatTicketCnt" to 0, "redPacketTtl" to 0L, "maxRedPacketTtl" to 0L,
                    "bagChange" to false, "adList" to emptyList<Any>(), "canQuickVoice" to false, "canUseSystemReply" to false,
                    "showSystemReply" to false, "quickReplyTextList" to replies(me.userId).map { mapOf("content" to it.content, "replyId" to it.replyId) },
                    "cp" to "", "freeTime" to false, "chatBg" to mapOf("bgType" to "", "url" to ""), "openChatSearch" to "False",
                    "marriageIndex" to "", "needChatGuide" to false, "needQuickReplyAddTips" to false
            )
        }
        r.on("social/chat/home") { c ->
            val me = c.me()
            mapOf("chatUpStatus" to (c.store.chatUpStatus[me.userId] ?: "Open"), "callMark" to "False", "intimateOnline" to "False")
        }
        // Call records: the calls with me on either side, newest first, less the friends I deleted.
        r.on("social/friend/netcall/list") { c ->
            val me = c.me()
            val records = CallHandlers.calls.values.filter { me.userId == it.callerId || me.userId == it.receiverId }
                    .map { it to if (it.callerId == me.userId) it.receiverId else it.callerId }
                    .filter { (_, friendId) -> (me.userId to friendId) !in c.store.deletedCallLogs }
                    .asReversed()
            val offset = c.int("offset")
            val list = records.drop(offset).take(20).map { (call, friendId) ->
                val friend = c.store.user(friendId)
                mapOf("callId" to call.callId, "callType" to call.callType, "duration" to call.duration, "friendId" to friendId,
                        "friendName" to friend.nickname, "friendHeadPic" to friend.headPic, "createTime" to call.createTime,
                        "hasCaller" to if (call.callerId == me.userId) "True" else "False")
            }
            mapOf("list" to list, "hasMore" to (offset + 20 < records.size))
        }
        r.on("social/friend/netcall/historyDelete") { c ->
            c.store.deletedCallLogs.add(c.me().userId to c.long("friendId"))
            null
        }
        // Contacts by tab: Follow (I follow), Fan (follow me), Visit (visited me), else mutual follows.
        r.on("social/friend/relation/list") { c ->
            if (c.string("userDataTabType") == "Intimate") return@on FamilyInviteHandlers.intimateList(c)
            val me = c.me().userId
            val ids = when (c.string("userDataTabType")) {
                "Follow" -> c.store.follows.filter { it.first == me }.map { it.second }
                "Fan" -> c.store.follows.filter { it.second == me }.map { it.first }
                "Visit" -> c.store.visits.filter { it.to == me }.asReversed().map { it.from }.distinct()
                else -> c.store.follows.filter { it.first == me && c.store.follows(it.second, me) }.map { it.second }
            }
            val offset = c.int("offset")
            val list = ids.drop(offset).take(20).map { c.store.user(it) }.map { u ->
                mapOf("userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex,
                        "age" to u.age(), "mySign" to u.mySign, "onlineStatus" to if (u.online) "Online" else "Offline")
            }
            mapOf("linkList" to list, "hasMore" to (offset + 20 < ids.size))
        }
        r.on("social/chat/chatUpStatus") { c ->
            c.store.chatUpStatus[c.me().userId] = c.string("chatUpStatus")
            null
        }
        // Watch list: who has seen me (SeenMe) or whom I have seen (HaveSeen), latest first.
        r.on("social/friend/relation/watchList") { c ->
            val me = c.me().userId
            val haveSeen = c.string("visitType") == "HaveSeen"
            val visits = c.store.visits.filter { if (haveSeen) it.from == me else it.to == me }.map { if (haveSeen) it.to else it.from }
            val ids = visits.asReversed().distinct()
            val offset = c.int("offset")
            val list = ids.drop(offset).take(20).map { c.store.user(it) }.map { u ->
                mapOf("userId" to u.userId, "nickName" to u.nickname, "headPic" to u.headPic, "sex" to u.sex, "age" to u.age(),
                        "visitCount" to visits.count { it == u.userId }, "visitTime" to "")
            }
            mapOf("list" to list, "hasMore" to (offset + 20 < ids.size))
        }
        // Quick replies: each user's own list (newest first), up to REPLY_LIMIT.
        r.on("social/user/quickReply/list") { c ->
            mapOf("list" to replies(c.me().userId), "tipList" to listOf<String>(), "replyNumLimit" to REPLY_LIMIT)
        }
        // The hot list: the replies that most users have saved.
        r.on("social/user/quickReply/hot") { c ->
            val hot = quickReplies.values.flatten().groupBy { it.content }.entries.sortedByDescending { it.value.size }
                    .map { mapOf("replyId" to it.value.first().replyId, "content" to it.key) }
            mapOf("list" to hot, "tipList" to listOf<String>(), "replyNumLimit" to REPLY_LIMIT)
        }
        r.on("social/user/quickReply/add") { c ->
            val content = c.string("content").trim()
            val mine = replies(c.me().userId)
            if (content.isEmpty()) throw BusiError(Codes.BAD_REQUEST, "内容不能为空")
            if (mine.size >= REPLY_LIMIT) throw BusiError(Codes.BAD_REQUEST, "最多只可添加${REPLY_LIMIT}条常用语")
            val reply = QuickReply(nextReplyId++, content)
            mine.add(0, reply)
            reply
        }
        r.on("social/user/quickReply/delete") { c ->
            replies(c.me().userId).removeIf { it.replyId == c.int("replyId") }
            null
        }
        // Lover space: a pair's status as each side sees it. Invite -> the inviter waits (Invited)
        // and the other may accept (WaitAccept); accepted -> either gives the opening gift (WaitOpen),
        // which opens the space (Open, see giftGiven).
        r.on("social/friend/cp/info") { c ->
            val me = c.me()
            val friend = c.store.user(c.long("friendId"))
            val status = cpStatus(me.userId, friend.userId)
            mapOf("myInfo" to user(me), "friendInfo" to user(friend), "intimateNum" to 0, "nextIntimateNum" to 0,
                    "meetDays" to 0, "status" to status, "ruleUrl" to "",
                    "giftInfo" to if (status == "WaitOpen") openingGift(c.store) else null)
        }
        r.on("social/friend/cp/invite") { c ->
            invite(c.me().userId, c.store.user(c.long("friendId")).userId)
            null
        }
        r.on("social/friend/cp/accept") { c ->
            val me = c.me().userId
            val friendId = c.long("friendId")
            if (cpStatus(me, friendId) != "WaitAccept") throw BusiError(Codes.BAD_REQUEST, "对方未邀请你")
            cpInvites[friendId to me] = "WaitOpen"
            null
        }
        r.on("social/friend/cp/tasks") { _ -> mapOf("awardList" to listOf<Any>(), "taskList" to listOf<Any>()) }
        r.on("social/friend/cp/moments") { _ -> mapOf("list" to listOf<Any>(), "hasMore" to false) }
        r.on("social/friend/cp/anniversary") { _ -> mapOf("dayList" to listOf<Any>()) }
    }

    const val REPLY_LIMIT = 10

    /** Intimacy points (messages between two users) that make one level. */
    const val INTIMACY_STEP = 10

    class QuickReply(val replyId: Int, val content: String)

    /** Each user's quick replies, by user id. */
    val quickReplies = HashMap<Long, MutableList<QuickReply>>()
    private var nextReplyId = 1

    private fun replies(userId: Long) = quickReplies.getOrPut(userId) { mutableListOf() }

    /** Lover-space invitations: (inviter, invitee) to "Invited", once accepted "WaitOpen", once the gift is given "Open". */
    val cpInvites = HashMap<Pair<Long, Long>, String>()

    fun cpStatus(me: Long, friendId: Long): String = cpInvites[me to friendId]
            ?: cpInvites[friendId to me]?.let { if (it == "Invited") "WaitAccept" else it } ?: "WaitInvite"

    /** [me] invites [friendId] to open a lover space (what `social/friend/cp/invite` asks for [me]). */
    fun invite(me: Long, friendId: Long) {
        if (cpStatus(me, friendId) != "WaitInvite") throw BusiError(Codes.BAD_REQUEST, "已邀请过对方")
        cpInvites[me to friendId] = "Invited"
    }

    /** The gift that opens a space (the shop's first), with every non-null field of the app's LiveGiftDto. */
    private fun openingGift(store: Store): Map<String, Any?> = GiftHandlers.gift(store.gifts.first()) + mapOf(
        "giftUnit" to "", "bag" to false, "bagCount" to 0, "giftCount" to 1, "specialParams" to GiftHandlers.specialParams(),
        "changeMark" to false, "locked" to "False", "unlockLevel" to 0, "popMsg" to "", "showOnly" to false)

    /** A gift given from the lover space (sourceType LoveSpace): the opening gift opens the pair's waiting space. */
    fun giftGiven(store: Store, from: Long, to: Long, giftId: Int, sourceType: String) {
        if (sourceType != "LoveSpace" || cpStatus(from, to) != "WaitOpen" || giftId != store.gifts.first().giftId) return
        cpInvites[if (cpInvites.containsKey(from to to)) from to to else to to from] = "Open"
    }

    /** [u] as the chat page shows them to [other]: every field of the app's ChatUser. */
    private fun chatUser(c: Call, u: User, other: User, intimacy: Int): Map<String, Any?> = mapOf(
        "headPic" to u.headPic, "headFrame" to "", "mySign" to u.mySign, "nickname" to u.nickname, "nickColor" to "",
        "userId" to u.userId, "sex" to u.sex, "mineUserId" to c.me().userId, "intimateLevel" to intimacy / INTIMACY_STEP,
        "intimateNum" to intimacy, "meetStatus" to "", "stranger" to !c.store.follows(other.userId, u.userId), "backPic" to "",
        "userType" to "", "cpIcon" to "", "hasInvite" to false, "realUser" to false,
        "strangerToOther" to if (c.store.follows(u.userId, other.userId)) "False" else "True"
    )

    private fun user(u: User): Map<String, Any?> = mapOf(
        "userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex, "age" to u.age()
    )
}
