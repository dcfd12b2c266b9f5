/*
 * Stand-in for the app's backend: families and their group chat (SocialService's
 * social/friend/family paths).
 */
package com.veldalin.jiuliao.backend

object FamilyHandlers {

    fun register(r: Routes) {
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
                "beans" to me.beans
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
            mapOf("joinStatus" to "Success", "joinMsgContent" to "我是${me.nickname}，大家好")
        }
        // The announcement that the family's notice page shows from now on.
        r.on("social/friend/family/editAnnouncement") { c ->
            c.me()
            c.store.family(c.long("familyId")).announcement = c.string("announcement")
            null
        }
    }

    /** The user as the family's members see them; myFamilyId is 0 for one who hasn't joined. */
    private fun userInfo(me: User, family: Family): Map<String, Any?> {
        val member = me.userId in family.memberIds
        return mapOf(
            "userId" to me.userId, "nickname" to me.nickname, "sex" to me.sex, "age" to me.age(),
            "city" to me.area, "headPic" to me.headPic, "familyId" to family.familyId,
            "myFamilyId" to if (member) family.familyId else 0L, "hasJoin" to if (member) "True" else "False"
        )
    }
}
