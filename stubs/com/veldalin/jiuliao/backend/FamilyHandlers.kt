/*
 * Stand-in for the app's backend: families and their group chat (SocialService's
 * social/friend/family paths).
 */
package com.veldalin.jiuliao.backend

import com.alibaba.fastjson.JSON
import com.veldalin.jiuliao.common.bean.message.ChatRoomCommandMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

object FamilyHandlers {

    fun register(r: Routes) {
        registerLists(r)
        registerRedPackets(r)
        // A family to enter when the app has none in mind: the first one.
        r.on("social/friend/family/random") { c ->
            c.me()
            mapOf("familyId" to (c.store.families.keys.firstOrNull() ?: 0L))
        }
        // Entering the group chat: the family, and the user as its members see them.
        r.on("social/friend/family/enter") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            mapOf(
                "familyInfo" to mapOf(
                    "familyId" to family.familyId, "familyName" to family.familyName,
                    "memberNum" to family.memberIds.size
                ),
                "userInfo" to userInfo(me, family),
                "redPacketList" to family.redPackets.filter { it.grabs.size < it.redCnt }.map { redPacketInfo(c, it, me) },
                "freeGiftInfo" to FamilyGiftHandlers.freeGiftInfo(c, me),
                "beans" to me.beans,
                // the owner opens the voice room; one is living while it is open
                "living" to (family.familyId in VoiceRoomHandlers.rooms),
                "canManageAudioRoom" to FamilyChatHandlers.isOwner(family, me.userId),
                "authToken" to "", "chickenGameUrl" to "", "adList" to emptyList<Any>(),
                "moreToolInfo" to mapOf("announcementMessageNum" to FamilyInviteHandlers.unreadAnnouncements(family, me.userId), "atMessageNum" to 0, "totalMessageNum" to family.messages.size),
                "quickReplyList" to emptyList<String>(), "lastFamilyId" to "", "openChatSearch" to "False"
            )
        }
        r.on("social/friend/family/userRefresh") { c -> userInfo(c.me(), c.store.family(c.long("familyId"))) }
        // A text said in the group chat; the app then sends it through the IM with msgId.
        r.on("social/friend/family/sendMsg") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            val msgId = "g${family.familyId}-${family.messages.size + 1}"
            family.messages.add(ChatMessage(me.userId, family.familyId, c.string("content"), msgId))
            mapOf("resultCode" to "Pass", "msgId" to msgId, "beans" to me.beans)
        }
        // The family's home page.
        r.on("social/friend/family/home") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            mapOf(
                "familyId" to family.familyId, "familyName" to family.familyName,
                "memberNum" to family.memberIds.size, "hasJoin" to (me.userId in family.memberIds),
                "leaderId" to (family.memberIds.firstOrNull() ?: 0L), "manageAuthList" to FamilyManageHandlers.manageAuthList(family, me.userId),
                "memberList" to family.memberIds.map { c.store.user(it) }.map {
                    mapOf("userId" to it.userId, "nickname" to it.nickname, "headPic" to it.headPic)
                }
            )
        }
        // Joining a family: the user becomes a member at once.
        r.on("social/friend/family/apply") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            if (me.userId !in family.memberIds) family.memberIds.add(me.userId)
            // the welcome red packet: free on a user's first join, paid from their beans after that
            val redType = if (synchronized(welcomed) { welcomed.add(me.userId) }) "NewUserFree" else "NewUser"
            mapOf("joinStatus" to "Success", "joinMsgContent" to "我是${me.nickname}，大家好", "redType" to redType)
        }
    }

    /** Seconds a red packet sent without "Now" waits before it can be grabbed. */
    private const val RED_PACKET_WAIT = 60

    /** The page that tells how the contribution boards count. */
    const val CONTRIBUTION_RULE_URL = "https://a.app.example/rule/familyContribution.html"

    /** A new member's welcome red packet (redType NewUser, or NewUserFree that the platform pays): its beans and shares. */
    const val WELCOME_BEANS = 100L
    const val WELCOME_COUNT = 5

    /** Users who have joined a family before (and so had their free welcome packet). */
    val welcomed = HashSet<Long>()

    /** The family tab: its tab kinds, the hot tab first shown. */
    private fun registerLists(r: Routes) {
        r.on("social/friend/family/tabInfo") { c ->
            c.me()
            mapOf("tabType" to "Hot", "tabTypeList" to listOf("Day", "Hot", "City"), "tabList" to emptyList<Any>(), "userTopInfoList" to emptyList<Any>())
        }
        r.on("social/friend/family/hotList") { c -> familyPage(c, c.store.families.values.toList()) }
        // Families of the city the app located (the location service names it 杭州市, a family's city 杭州).
        r.on("social/friend/family/cityList") { c ->
            val city = c.string("city").removeSuffix("市")
            familyPage(c, c.store.families.values.filter { f -> f.city == city })
        }
        // A family's contribution boards: what each member gave to it (day and week alike here).
        for (path in listOf("social/friend/family/rankDay", "social/friend/family/rankWeek")) {
            r.on(path) { c ->
                val me = c.me()
                val family = c.store.family(c.long("familyId"))
                val ranks = family.contributions.entries.sortedByDescending { it.value }.mapIndexed { i, e ->
                    val u = c.store.user(e.key)
                    mapOf("userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "score" to e.value, "ranking" to "${i + 1}")
                }
                mapOf("rankList" to ranks, "rankInfo" to (ranks.firstOrNull { it["userId"] == me.userId }
                    ?: mapOf("userId" to me.userId, "nickname" to me.nickname, "headPic" to me.headPic, "score" to 0L, "ranking" to "未上榜")),
                    "ruleUrl" to CONTRIBUTION_RULE_URL)
            }
        }
    }

    private fun familyPage(c: Call, families: List<Family>): Map<String, Any?> {
        c.me()
        val page = families.drop(c.int("offset")).map {
            mapOf("familyId" to it.familyId, "familyName" to it.familyName, "memberNum" to it.memberIds.size, "heatScore" to 0L, "heatIconNum" to 0,
                "canReceiveRedPacket" to if (it.redPackets.any { p -> p.grabs.size < p.redCnt }) "True" else "False")
        }
        return mapOf("page" to mapOf("list" to page, "hasMore" to false), "adList" to emptyList<Any>(),
            "intimatePlayList" to emptyList<Any>(), "recommendFamily" to (c.store.families.values.takeIf { fs -> fs.none { c.me().userId in it.memberIds } }?.firstOrNull()
                ?.let { mapOf("familyId" to it.familyId, "familyName" to it.familyName, "memberNum" to it.memberIds.size) } ?: mapOf("familyId" to 0L, "familyName" to "")))
    }

    /** Family red packets: sent from the sender's beans, grabbed once open, one share a member. */
    private fun registerRedPackets(r: Routes) {
        r.on("social/redPacket/send") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            val redType = c.string("redType")
            val welcome = redType == "NewUser" || redType == "NewUserFree"
            val total = if (welcome) WELCOME_BEANS else c.long("totalBeans")
            val packet = synchronized(c.store) {
                if (redType != "NewUserFree") {
                    if (me.beans < total) throw BusiError(Codes.BALANCE_NOT_ENOUGH, "${total - me.beans}")
                    me.beans -= total
                    family.contributions[me.userId] = (family.contributions[me.userId] ?: 0L) + total
                }
                val wait = if (welcome || c.string("timeCondition") == "Now") 0 else RED_PACKET_WAIT
                RedPacket(c.store.families.values.sumOf { it.redPackets.size } + 1, family.familyId, me.userId,
                    if (welcome) "新人红包" else c.string("title"), if (welcome) WELCOME_COUNT else c.int("redCnt"), total,
                    c.string("sexCondition"), c.string("familyCondition"), System.currentTimeMillis() + wait * 1000L).also { family.redPackets.add(it) }
            }
            // The members hear of it as an event, as the IM server would push it.
            val data = JSON.toJSONString(listOf(mapOf("data" to mapOf("eventCode" to "FamilyRedPacketStart", "context" to redPacketInfo(c, packet, me)))))
            val message = Message.obtain(me.userId.toString(), Conversation.ConversationType.PRIVATE, ChatRoomCommandMessage("FamilyRedPacketStart", data))
            message.senderUserId = me.userId.toString()
            RongIMClient.deliverIncomingMessage(message)
            mapOf("beans" to me.beans)
        }
        r.on("social/redPacket/info") { c -> redPacketInfo(c, redPacket(c), c.me()) }
        r.on("social/redPacket/rob") { c ->
            val me = c.me()
            val packet = redPacket(c)
            synchronized(c.store) {
                if (System.currentTimeMillis() < packet.opensAt) throw BusiError(Codes.BAD_REQUEST, "倒计时结束后可抢")
                if (me.userId !in packet.grabs && packet.grabs.size < packet.redCnt) {
                    val left = packet.totalBeans - packet.grabs.values.sum()
                    val share = if (packet.grabs.size == packet.redCnt - 1) left else left / (packet.redCnt - packet.grabs.size)
                    packet.grabs[me.userId] = share
                    me.beans += share
                }
            }
            redPacketInfo(c, packet, me)
        }
        r.on("social/redPacket/detail") { c ->
            val me = c.me()
            val packet = redPacket(c)
            val sender = c.store.user(packet.senderId)
            mapOf(
                "userId" to sender.userId, "nickname" to sender.nickname, "headPic" to sender.headPic, "title" to packet.title,
                "redCnt" to packet.redCnt, "receivedRedCnt" to packet.grabs.size, "resultType" to resultType(packet, me),
                "detailList" to packet.grabs.map { (id, beans) ->
                    val u = c.store.user(id)
                    mapOf("userId" to id, "nickname" to u.nickname, "headPic" to u.headPic, "robBeans" to "$beans")
                }
            )
        }
    }

    private fun redPacket(c: Call): RedPacket =
        c.store.families.values.flatMap { it.redPackets }.firstOrNull { it.redId == c.int("redId") }
            ?: throw BusiError(Codes.NOT_FOUND, "红包不存在")

    private fun resultType(packet: RedPacket, me: User): String = when {
        me.userId in packet.grabs -> "Success"
        packet.grabs.size >= packet.redCnt -> "Late"
        else -> "Wait"
    }

    /** The packet as [me] sees it: still to grab, grabbed (with the share) or gone. */
    private fun redPacketInfo(c: Call, packet: RedPacket, me: User): Map<String, Any?> {
        val sender = c.store.user(packet.senderId)
        val family = c.store.family(packet.familyId)
        return mapOf(
            "redId" to packet.redId, "familyId" to packet.familyId, "userId" to sender.userId, "nickname" to sender.nickname,
            "headPic" to sender.headPic, "title" to packet.title, "resultType" to resultType(packet, me),
            "robBeans" to (packet.grabs[me.userId] ?: 0L), "sexCondition" to packet.sexCondition,
            "familyCondition" to packet.familyCondition,
            "passFamilyCondition" to if (me.userId in family.memberIds) "True" else "False",
            "surplusRedCnt" to "${packet.redCnt - packet.grabs.size}",
            "surplusSeconds" to maxOf(0L, (packet.opensAt - System.currentTimeMillis() + 999) / 1000)
        )
    }

    /** The user as the family's members see them; myFamilyId is 0 for one who hasn't joined. */
    private fun userInfo(me: User, family: Family): Map<String, Any?> {
        val member = me.userId in family.memberIds
        return mapOf(
            "userId" to me.userId, "nickname" to me.nickname, "nickColor" to "", "sex" to me.sex, "age" to me.age(),
            "city" to me.area, "headPic" to me.headPic, "headFrame" to "", "familyRole" to "", "familyRolePic" to "",
            "familyId" to family.familyId, "badgesPic" to emptyList<String>(),
            "joinFamilyId" to if (member) family.familyId else 0L, "joinFamilyName" to if (member) family.familyName else "",
            "sealPic" to "", "hasJoin" to if (member) "True" else "False", "aliasName" to "",
            "manageAuth" to if (FamilyChatHandlers.isOwner(family, me.userId)) "True" else "False", "beOffMic" to "", "inviteOnMic" to "",
            "myFamilyId" to if (member) family.familyId else 0L,
            "canRecallOtherMsg" to FamilyChatHandlers.isOwner(family, me.userId),
            "needSignIn" to FamilyChatHandlers.needSignIn(family, me.userId)
        )
    }
}
