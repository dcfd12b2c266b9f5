/*
 * Stand-in for the app's backend: a user's wealth and charm levels (UserService user/level/info).
 * Wealth experience is the beans the user spent in this run, charm experience the worth of the
 * gifts they were given.
 */
package com.veldalin.jiuliao.backend

object LevelHandlers {

    /** The experience that each level starts at: level n needs STEPS[n]. */
    private val STEPS = longArrayOf(0, 100, 500, 2000, 5000, 20000)

    fun register(r: Routes) {
        r.on("user/level/info") { c ->
            val me = c.me()
            val wealth = DressHandlers.spent[me.userId] ?: 0L
            val charm = c.store.giftsReceived[me.userId].orEmpty().entries.sumOf { (giftId, count) ->
                (c.store.gifts.firstOrNull { it.giftId == giftId }?.price ?: 0L) * count
            }
            val type = c.string("taskType")
            val exp = if (type == "Charm") charm else wealth
            val level = level(exp)
            val top = level == STEPS.size - 1
            mapOf(
                "userId" to me.userId, "nickname" to me.nickname, "headPic" to me.headPic, "levelType" to type,
                "userLevel" to level(wealth), "charmLevel" to level(charm), "level" to level,
                "levelExp" to exp, "nextLevel" to if (top) null else level + 1, "nextLevelExp" to if (top) 0L else STEPS[level + 1],
                "privilegeList" to emptyList<Any>()
            )
        }
    }

    private fun level(exp: Long): Int = STEPS.indexOfLast { exp >= it }
}
