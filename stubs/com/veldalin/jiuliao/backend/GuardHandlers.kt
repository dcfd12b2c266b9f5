/*
 * Stand-in for the app's backend: guards (SocialService social/friend/guard/rank and guard/open,
 * and the guardInfo of a user's page). A guard is opened by sending guard angels, paid from the
 * sender's beans; whoever sent a user the most angels is their top guard, and each angel adds
 * days to the sender's guard.
 */
package com.veldalin.jiuliao.backend

import java.time.LocalDate
import java.time.temporal.ChronoUnit

object GuardHandlers {

    private const val ANGEL_PRICE = 100L
    private const val UNIT_DAYS = 7
    private const val ANGEL_PIC = "https://img.invalid/g/guard.png"

    /** One guard of a user: who guards them, how many angels they sent, and the day it ends. */
    class Guard(val userId: Long, var angels: Int, var until: LocalDate)

    /** The guards of each user, by the guarded user's id. */
    val guards = HashMap<Long, MutableList<Guard>>()

    fun register(r: Routes) {
        r.on("social/friend/guard/rank") { c ->
            val u = c.store.user(c.long("friendId"))
            mapOf("guardList" to ranked(u.userId).drop(1).map {
                val g = c.store.user(it.userId)
                mapOf("headPic" to g.headPic, "nickname" to g.nickname, "surplusDays" to days(it), "userId" to g.userId)
            }, "topGuardInfo" to guardInfo(c, u))
        }
        r.on("social/friend/guard/open") { c ->
            val me = c.me()
            val u = c.store.user(c.long("friendId"))
            val count = c.int("count")
            if (count <= 0) throw BusiError(Codes.BAD_REQUEST, "数量不对")
            val cost = ANGEL_PRICE * count
            synchronized(c.store) {
                if (me.beans < cost) throw BusiError(Codes.BALANCE_NOT_ENOUGH, "${cost - me.beans}")
                me.beans -= cost
                val list = guards.getOrPut(u.userId) { mutableListOf() }
                val guard = list.firstOrNull { it.userId == me.userId } ?: Guard(me.userId, 0, LocalDate.now()).also { list.add(it) }
                guard.angels += count
                guard.until = maxOf(guard.until, LocalDate.now()).plusDays(UNIT_DAYS.toLong() * count)
            }
            // the app sends this on to the guarded user as its gift message
            mapOf("presentCash" to "", "giftInfo" to mapOf("giftName" to "守护天使", "giftPic" to ANGEL_PIC, "count" to count,
                "giftUnit" to "个", "specialParams" to GiftHandlers.specialParams()), "specialParams" to GiftHandlers.specialParams(),
                "popMsg" to "", "alertMsg" to "")
        }
    }

    /** A user's guards still in force, the most angels first. */
    private fun ranked(userId: Long): List<Guard> =
        guards[userId].orEmpty().filter { it.until.isAfter(LocalDate.now()) }.sortedByDescending { it.angels }

    private fun days(g: Guard): Int = ChronoUnit.DAYS.between(LocalDate.now(), g.until).toInt()

    /**
     * The top guard of [u] and what the viewer may do: "Open" (send the angels that make them the
     * top guard), "GoOn" (they are the top guard and may add to it), nothing on their own page.
     */
    fun guardInfo(c: Call, u: User): Map<String, Any?> {
        val list = ranked(u.userId)
        val top = list.firstOrNull()
        val topUser = top?.let { c.store.user(it.userId) }
        val viewer = c.user?.userId
        val mine = list.firstOrNull { it.userId == viewer }?.angels ?: 0
        val action = when {
            viewer == u.userId -> ""
            top != null && top.userId == viewer -> "GoOn"
            else -> "Open"
        }
        val needNum = if (action == "GoOn") 1 else (top?.angels ?: 0) - mine + 1
        return mapOf("userId" to (topUser?.userId ?: 0L), "nickname" to (topUser?.nickname ?: ""),
            "headPic" to (topUser?.headPic ?: ""), "surplusDays" to (top?.let { days(it) } ?: 0),
            "needNum" to needNum, "needBeans" to needNum * ANGEL_PRICE, "action" to action, "giftPic" to ANGEL_PIC,
            "unitDays" to UNIT_DAYS, "hideGuard" to "False", "sign" to false,
            "targetUserId" to u.userId, "targetUserName" to u.nickname, "targetUserPic" to u.headPic)
    }
}
