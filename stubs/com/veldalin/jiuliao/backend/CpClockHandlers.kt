/*
 * Stand-in for the app's backend: the lover space's clock-in (SocialService
 * social/friend/cp/clockInfo). Asking for the current month (no clockMonth) clocks me in for today,
 * once a day, while the pair's space is open; the answer is the month's days with which side of the
 * pair clocked in, my run of days, its awards and the months that have clock-ins.
 */
package com.veldalin.jiuliao.backend

import java.time.LocalDate
import java.time.YearMonth

object CpClockHandlers {

    /** The days each user clocked in with a friend: (userId, friendId) to the days. */
    val clocks = HashMap<Pair<Long, Long>, MutableSet<LocalDate>>()

    private val awards = listOf("连续打卡3天" to 3, "连续打卡7天" to 7)

    fun register(r: Routes) {
        r.on("social/friend/cp/clockInfo") { c ->
            val me = c.me()
            val friend = c.store.user(c.long("friendId"))
            if (MessageHandlers.cpStatus(me.userId, friend.userId) != "Open") throw BusiError(Codes.BAD_REQUEST, "开通情侣空间才能打卡哦")
            val mine = clocks.getOrPut(me.userId to friend.userId) { mutableSetOf() }
            val theirs = clocks[friend.userId to me.userId] ?: mutableSetOf()
            val asked = c.string("clockMonth")
            val month = if (asked.isEmpty()) YearMonth.now().also { mine.add(LocalDate.now()) } else YearMonth.parse(asked)
            val (female, male) = if (me.sex == "Female") mine to theirs else theirs to mine
            var run = 0
            while (mine.contains(LocalDate.now().minusDays(run.toLong()))) run++
            mapOf(
                "clockMonth" to month.toString(),
                "clockDays" to run,
                "clockList" to (1..month.lengthOfMonth()).map { d ->
                    val day = month.atDay(d)
                    mapOf("day" to d, "femaleClocked" to if (day in female) "True" else "False", "maleClocked" to if (day in male) "True" else "False")
                },
                "awardList" to awards.map { (name, total) -> mapOf("awardName" to name, "awardPic" to "", "nowCount" to minOf(run, total), "totalCount" to total) },
                "monthList" to (mine + theirs + month.atDay(1)).map { YearMonth.from(it).toString() }.distinct().sortedDescending()
            )
        }
    }
}
