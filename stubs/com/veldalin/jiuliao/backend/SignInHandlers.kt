/*
 * Stand-in for the app's backend: the daily sign-in paths (SocialService signIn*). Seven days a
 * round; day n's award is n*10 beans, added to the user's balance when signed.
 */
package com.veldalin.jiuliao.backend

import java.time.LocalDate

object SignInHandlers {

    private const val DAYS = 7

    fun register(r: Routes) {
        r.on("social/user/signIn/info") { c -> info(c, c.me()) }
        r.on("social/user/signIn") { c ->
            val me = c.me()
            val days = c.store.signIns.getOrPut(me.userId) { mutableListOf() }
            if (LocalDate.now() in days) throw BusiError(Codes.BAD_REQUEST, "今天已经签到过了")
            val day = run(days) + 1
            days.add(LocalDate.now())
            me.beans += day * 10L
            info(c, me)
        }
        r.on("social/user/signIn/remind") { c ->
            val me = c.me()
            if (!c.store.signRemind.remove(me.userId)) c.store.signRemind.add(me.userId)
            null
        }
    }

    /** Days signed in a row up to yesterday (or today), within the round. */
    private fun run(days: List<LocalDate>): Int {
        var n = 0
        var d = if (LocalDate.now() in days) LocalDate.now() else LocalDate.now().minusDays(1)
        while (d in days && n < DAYS) { n++; d = d.minusDays(1) }
        return if (LocalDate.now() !in days && n == DAYS) 0 else n
    }

    fun info(c: Call, me: User): Map<String, Any?> {
        val days = c.store.signIns[me.userId].orEmpty()
        val signedToday = LocalDate.now() in days
        val done = run(days)
        val today = if (signedToday) done else done + 1
        return mapOf(
            "nowDayIndex" to today, "nowDaySigned" to signedToday, "showPopup" to !signedToday,
            "signRemind" to (me.userId in c.store.signRemind), "taskInfo" to "",
            "signDetailList" to (1..DAYS).map { i ->
                mapOf("dayIndex" to i, "awardName" to "金币", "count" to "${i * 10}", "pic" to "",
                    "hasSigned" to (i < today || (i == today && signedToday)), "tips" to "第${i}天")
            })
    }
}
