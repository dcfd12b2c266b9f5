/*
 * Stand-in for the app's backend: inviting friends into one's family and the family's
 * announcement (SocialService social/chat/invite for the JoinFamily invite,
 * social/friend/relation/list's Intimate tab, social/friend/family/announcement and
 * editAnnouncement). Invites are kept per family; a member's unread announcement is counted in the
 * family chat's moreToolInfo until the member reads it. The family's owner manages it.
 */
package com.veldalin.jiuliao.backend

object FamilyInviteHandlers {

    /** Who invited whom into which family: (family id, inviter id, invitee id). */
    val invites = ArrayList<Triple<Long, Long, Long>>()

    /** The announcement text each member last read: (family id, user id) to the text. */
    val announcementRead = HashMap<Pair<Long, Long>, String>()

    fun register(r: Routes) {
        // An invite sent to a friend in a private chat; a JoinFamily invite asks the friend into
        // the inviter's family.
        r.on("social/chat/invite") { c ->
            val me = c.me()
            val friend = c.store.user(c.long("friendId"))
            if (c.string("inviteType") != "JoinFamily") throw BusiError(Codes.NOT_FOUND, "不支持的邀请")
            val family = familyOf(c.store, me.userId) ?: throw BusiError(Codes.BAD_REQUEST, "你还没有加入家族")
            if (friend.userId in family.memberIds) throw BusiError(Codes.BAD_REQUEST, "TA已经是家族成员了")
            synchronized(invites) { invites.add(Triple(family.familyId, me.userId, friend.userId)) }
            mapOf(
                "content" to "${me.nickname}邀请你加入家族「${family.familyName}」", "readOnly" to "False",
                "touchType" to "FamilyHome", "touchText" to "加入家族", "touchValue" to family.familyId.toString(),
                "inviteType" to "JoinFamily", "pic" to "", "title" to family.familyName
            )
        }
        // The announcement as the family chat shows it, and whether the reader may edit it; the
        // reader has now read it.
        r.on("social/friend/family/announcement") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            synchronized(announcementRead) { announcementRead[family.familyId to me.userId] = family.announcement }
            mapOf("announcement" to family.announcement, "manageAuth" to if (canManage(family, me.userId)) "True" else "False")
        }
        // The announcement that the family chat shows from now on; only the owner may change it.
        r.on("social/friend/family/editAnnouncement") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            if (!canManage(family, me.userId)) throw BusiError(Codes.BAD_REQUEST, "只有家族长可以编辑公告")
            family.announcement = c.string("announcement")
            synchronized(announcementRead) { announcementRead[family.familyId to me.userId] = family.announcement }
            null
        }
    }

    fun canManage(family: Family, userId: Long): Boolean = FamilyChatHandlers.isOwner(family, userId)

    /** The family that [userId] is a member of, if any. */
    fun familyOf(store: Store, userId: Long): Family? = store.families.values.firstOrNull { userId in it.memberIds }

    /** 1 while a member has not read the family's current announcement, else 0. */
    fun unreadAnnouncements(family: Family, userId: Long): Int =
        if (family.announcement.isNotEmpty() && userId in family.memberIds &&
            synchronized(announcementRead) { announcementRead[family.familyId to userId] } != family.announcement) 1 else 0

    /**
     * The 密友 tab of the invite page (userDataTabType Intimate): the users [c]'s user has private
     * messages with, the closest first, each with the intimacy (one point a message) and whether
     * they are invited into that user's family already.
     */
    fun intimateList(c: Call): Map<String, Any?> {
        val me = c.me().userId
        val intimacy = c.store.chatMessages.filter { it.from == me || it.to == me }
            .groupingBy { if (it.from == me) it.to else it.from }.eachCount()
            .filterKeys { it in c.store.users }.entries.sortedByDescending { it.value }
        val myFamily = familyOf(c.store, me)?.familyId
        val offset = c.int("offset")
        val list = intimacy.drop(offset).take(20).map { (id, num) ->
            val u = c.store.user(id)
            val theirFamily = familyOf(c.store, id)
            mapOf(
                "userId" to u.userId, "headPic" to u.headPic, "headFrame" to "", "nickname" to u.nickname, "sex" to u.sex,
                "age" to u.age(), "mySign" to u.mySign, "userType" to "", "meetStatus" to "",
                "intimateLevel" to num / MessageHandlers.INTIMACY_STEP, "num" to num, "changeNum" to 0,
                "onlineStatus" to if (u.online) "Online" else "Offline", "onlineStatusText" to if (u.online) "在线" else "",
                "hasInvite" to synchronized(invites) { invites.any { it.first == myFamily && it.second == me && it.third == id } },
                "action" to mapOf("actionContent" to "", "actionType" to "", "title" to (theirFamily?.familyName ?: ""),
                    "theme" to "", "themeColor" to "", "familyId" to (theirFamily?.familyId ?: 0L))
            )
        }
        return mapOf("linkList" to list, "hasMore" to (offset + 20 < intimacy.size))
    }
}
