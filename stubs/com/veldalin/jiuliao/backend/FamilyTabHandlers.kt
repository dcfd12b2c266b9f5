/*
 * Stand-in for the app's backend: the family tab's family boards and the check before creating a
 * family (SocialService social/friend/family/dayRank, weekRank, createApply). Families rank by
 * what their members gave to them (day and week alike here, as the in-family boards); creating
 * one asks that the user be in no family, as family/create refuses otherwise.
 */
package com.veldalin.jiuliao.backend

object FamilyTabHandlers {

    fun register(r: Routes) {
        for (path in listOf("social/friend/family/dayRank", "social/friend/family/weekRank")) {
            r.on(path) { c ->
                c.me()
                val ranked = c.store.families.values.filter { it.contributions.isNotEmpty() }
                    .sortedByDescending { it.contributions.values.sum() }
                mapOf(
                    "rankList" to ranked.mapIndexed { i, f ->
                        mapOf(
                            "familyId" to f.familyId, "familyName" to f.familyName, "memberNum" to f.memberIds.size,
                            "contribution" to f.contributions.values.sum(), "position" to i + 1, "bgPic" to "",
                            "userRankList" to f.contributions.entries.sortedByDescending { it.value }.map { (id, beans) ->
                                val u = c.store.user(id)
                                mapOf("userId" to id, "nickname" to u.nickname, "headPic" to u.headPic, "score" to beans)
                            }
                        )
                    },
                    // No board is kept from day to day here: no yesterday's champion.
                    "topInfo" to mapOf("awardList" to emptyList<Any>(), "ruleUrl" to "", "yesterdayTop" to mapOf("familyId" to 0L))
                )
            }
        }
        r.on("social/friend/family/createApply") { c ->
            val me = c.me()
            val mine = c.store.families.values.firstOrNull { me.userId in it.memberIds }
            val conditions = listOf(
                mapOf(
                    "complete" to (mine == null), "desc" to "未加入其他家族", "touchText" to "去退出",
                    "touchType" to "QuitFamily", "touchValue" to (mine?.familyName ?: "")
                )
            )
            mapOf("conditionList" to conditions, "showType" to if (conditions.all { it["complete"] == true }) "Create" else "Condition")
        }
    }
}
