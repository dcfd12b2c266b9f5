/*
 * Stand-in for the app's backend: a family's settings and the management of its members
 * (SocialService social/friend/family settings, updateSettings, quit, disband, memberList,
 * queryOperation, saveOperation, relieveShutUp). The family's first member is its owner; admins
 * rank below the owner and above the other members, and a manager acts only on those ranked below.
 * A muted member, and under the owner's all-mute every member but the managers, may not say
 * anything in the family's chat; a kicked member may not join again for two hours. Disbanding
 * removes every member; the members hear of it, and a kicked member of the kick, as IM events.
 */
package com.veldalin.jiuliao.backend

object FamilyManageHandlers {

    /** The admins of each family: family id to user ids. */
    val admins = HashMap<Long, MutableSet<Long>>()

    /** Muted members: (family id, user id) to when the mute ends (ms). */
    val mutes = HashMap<Pair<Long, Long>, Long>()

    /** Families whose owner turned all-mute on. */
    val allMuted = HashSet<Long>()

    /** Kicked members: (family id, user id) to when they may join again (ms). */
    val kicked = HashMap<Pair<Long, Long>, Long>()

    /** How long a kicked member waits before joining again. */
    const val KICK_WAIT_MS = 2 * 3600 * 1000L

    /** The mute lengths a manager chooses from: time code to its text and seconds. */
    val MUTE_TIMES = linkedMapOf("TenMinutes" to ("10分钟" to 600L), "OneHour" to ("1小时" to 3600L), "OneDay" to ("1天" to 86400L))

    private const val LEADER = 0
    private const val ADMIN = 1
    private const val MEMBER = 2

    fun register(r: Routes) {
        r.on("social/friend/family/settings") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            if (me.userId !in family.memberIds) throw BusiError(Codes.BAD_REQUEST, "你不是该家族成员")
            val owner = rank(family, me.userId) == LEADER
            mapOf(
                "allMuteStatus" to if (family.familyId in allMuted) "True" else "False", "familyId" to family.familyId,
                "nickname" to me.nickname, "outActionType" to if (owner) "Disband" else "Quit",
                "disbandToast" to if (owner) "解散后所有成员将被移出家族，家族贡献将清空，确定解散【${family.familyName}】吗？" else ""
            )
        }
        r.on("social/friend/family/updateSettings") { c ->
            val family = c.store.family(c.long("familyId"))
            if (rank(family, c.me().userId) != LEADER) throw BusiError(Codes.BAD_REQUEST, "只有族长可以修改家族设置")
            when (c.string("allMuteStatus")) {
                "True" -> allMuted.add(family.familyId)
                "False" -> allMuted.remove(family.familyId)
            }
            null
        }
        // Quitting and disbanding name no family: it is the one the user is in.
        r.on("social/friend/family/quit") { c ->
            val me = c.me()
            val family = myFamily(c, me.userId)
            if (rank(family, me.userId) == LEADER) throw BusiError(Codes.BAD_REQUEST, "族长不能退出家族，可以解散家族")
            leave(family, me.userId)
            null
        }
        r.on("social/friend/family/disband") { c ->
            val me = c.me()
            val family = myFamily(c, me.userId)
            if (rank(family, me.userId) != LEADER) throw BusiError(Codes.BAD_REQUEST, "只有族长可以解散家族")
            val members = family.memberIds.toList()
            members.forEach { leave(family, it) }
            allMuted.remove(family.familyId)
            val event = mapOf("roomId" to family.familyId, "targetNickname" to "", "targetUserId" to 0L, "familyName" to family.familyName, "leaderId" to me.userId)
            members.forEach { CallHandlers.push(it, me.userId, "DisbandFamily", event) }
            null
        }
        // The members with their role and mute, 20 a page.
        r.on("social/friend/family/memberList") { c ->
            c.me()
            val family = c.store.family(c.long("familyId"))
            val offset = c.int("offset")
            mapOf("list" to family.memberIds.drop(offset).take(20).map { member(c, family, it) }, "hasMore" to (offset + 20 < family.memberIds.size))
        }
        // What I may do to a member: nothing unless they rank below me.
        r.on("social/friend/family/queryOperation") { c ->
            val family = c.store.family(c.long("familyId"))
            val target = c.long("targetUserId")
            if (!above(family, c.me().userId, target)) return@on emptyList<Any>()
            val left = muteLeft(family, target)
            listOf(
                mapOf("operated" to (left > 0), "operationName" to "禁言", "operationType" to "Shutup", "seconds" to left,
                    "operationTime" to MUTE_TIMES.map { (code, time) -> mapOf("timeCode" to code, "timeText" to time.first) }),
                mapOf("operated" to false, "operationName" to "踢出家族", "operationType" to "Kick", "seconds" to 0L, "operationTime" to emptyList<Any>())
            )
        }
        r.on("social/friend/family/saveOperation") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            val target = c.long("targetUserId")
            if (!above(family, me.userId, target)) throw BusiError(Codes.BAD_REQUEST, "您只能对低于自己管理权限的用户进行操作")
            when (c.string("operationType")) {
                "Shutup" -> {
                    val time = MUTE_TIMES[c.string("operationTime")] ?: throw BusiError(Codes.BAD_REQUEST, "请选择禁言时长")
                    mutes[family.familyId to target] = System.currentTimeMillis() + time.second * 1000
                }
                "Kick" -> {
                    leave(family, target)
                    kicked[family.familyId to target] = System.currentTimeMillis() + KICK_WAIT_MS
                    CallHandlers.push(target, me.userId, "RemoveFamily", mapOf("roomId" to family.familyId, "targetNickname" to c.store.user(target).nickname,
                        "targetUserId" to target, "familyName" to family.familyName, "leaderId" to family.memberIds.first()))
                }
                else -> throw BusiError(Codes.BAD_REQUEST, "不支持的操作")
            }
            null
        }
        r.on("social/friend/family/relieveShutUp") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            val targets = c.body.getJSONArray("targetUserIdList")?.map { (it as Number).toLong() } ?: emptyList()
            if (targets.any { !above(family, me.userId, it) }) throw BusiError(Codes.BAD_REQUEST, "您只能对低于自己管理权限的用户进行操作")
            targets.forEach { mutes.remove(family.familyId to it) }
            null
        }
        // What is said in the chat (FamilyHandlers, FamilyChatHandlers) is refused to a muted member.
        for (kind in listOf("sendMsg", "sendDice", "sendFinger", "sendPic", "sendVoice")) {
            val say = r.find("social/friend/family/$kind")!!
            r.on("social/friend/family/$kind") { c -> mayTalk(c); say(c) }
        }
        // A kicked member waits before joining again.
        val apply = r.find("social/friend/family/apply")!!
        r.on("social/friend/family/apply") { c ->
            if ((kicked[c.long("familyId") to c.me().userId] ?: 0L) > System.currentTimeMillis()) throw BusiError(Codes.BAD_REQUEST, "你被踢出该家族，2小时内不能申请加入")
            apply(c)
        }
    }

    /** The management entries of the family page that [userId] may use. */
    fun manageAuthList(family: Family, userId: Long): List<Map<String, Any?>> =
        if (rank(family, userId) < MEMBER) listOf(mapOf("manageAuthType" to "MemberList", "manageAuthTypeText" to "成员管理", "icon" to "", "messageNum" to 0)) else emptyList()

    private fun rank(family: Family, userId: Long): Int = when {
        family.memberIds.firstOrNull() == userId -> LEADER
        userId in (admins[family.familyId] ?: emptySet<Long>()) -> ADMIN
        else -> MEMBER
    }

    private fun above(family: Family, userId: Long, target: Long): Boolean =
        userId in family.memberIds && target in family.memberIds && rank(family, userId) < MEMBER && rank(family, userId) < rank(family, target)

    private fun muteLeft(family: Family, userId: Long): Long =
        maxOf(0L, ((mutes[family.familyId to userId] ?: 0L) - System.currentTimeMillis() + 999) / 1000)

    private fun mayTalk(c: Call) {
        val family = c.store.family(c.long("familyId"))
        val me = c.me().userId
        val left = muteLeft(family, me)
        if (left > 0) throw BusiError(Codes.BAD_REQUEST, "你已被禁言，${(left + 59) / 60}分钟后可发言")
        if (family.familyId in allMuted && rank(family, me) == MEMBER) throw BusiError(Codes.BAD_REQUEST, "家族已开启全员禁言")
    }

    private fun myFamily(c: Call, userId: Long): Family =
        c.store.families.values.firstOrNull { userId in it.memberIds } ?: throw BusiError(Codes.BAD_REQUEST, "你还没有加入家族")

    private fun leave(family: Family, userId: Long) {
        family.memberIds.remove(userId)
        admins[family.familyId]?.remove(userId)
        mutes.remove(family.familyId to userId)
    }

    private fun member(c: Call, family: Family, userId: Long): Map<String, Any?> {
        val u = c.store.user(userId)
        val rank = rank(family, userId)
        val left = muteLeft(family, userId)
        return mapOf(
            "age" to u.age(), "familyRole" to listOf("族长", "管理员", "成员")[rank], "familyRolePic" to "",
            "familyRoleType" to listOf("Leader", "Admin", "Member")[rank], "headPic" to u.headPic, "headFrame" to "",
            "nickname" to u.nickname, "sex" to u.sex, "userId" to u.userId, "userLevel" to -1, "charmLevel" to -1,
            "onlineStatus" to "", "onlineStatusText" to "", "seconds" to left, "contribution" to "${family.contributions[userId] ?: 0L}",
            "micNo" to 0, "lock" to false, "roomIds" to emptyList<Long>(), "speak" to false, "mute" to false, "muteOther" to (left > 0),
            "score" to (family.contributions[userId] ?: 0L), "type" to "", "select" to false, "roleLevel" to rank,
            "canManager" to above(family, c.me().userId, userId)
        )
    }
}
