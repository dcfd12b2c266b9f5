/*
 * Stand-in for the app's backend: the home page paths (HomeService).
 */
package com.veldalin.jiuliao.backend

object HomeHandlers {

    private const val PAGE = 20

    fun register(r: Routes) {
        for (path in listOf("nearby", "nearbyV2", "recommend", "recommended", "newUser", "newUserV2")) {
            r.on("social/friend/home/$path") { c -> page(c, path) }
        }
        r.on("social/friend/home/info") { c ->
            val me = c.me()
            mapOf("videoMatch" to false, "showVideoMatch" to false, "featuresList" to emptyList<Any>(),
                "redPacketCount" to MainPushHandlers.open(me.userId, System.currentTimeMillis()).size)
        }
        r.on("social/friend/home/headlineMsgList") { c -> c.store.headlines }
        r.on("social/friend/home/searchConfig") { c ->
            val range = c.store.searchConfig[c.me().userId] ?: intArrayOf(18, 60)
            mapOf("minAge" to range[0], "maxAge" to range[1])
        }
        r.on("social/friend/home/saveSearchConfig") { c ->
            val min = c.int("minAge")
            val max = c.int("maxAge")
            if (min > max) throw BusiError(Codes.BAD_REQUEST, "年龄范围不正确")
            c.store.searchConfig[c.me().userId] = intArrayOf(min, max)
            null
        }
        r.on("social/friend/home/noFeel") { c ->
            c.store.noFeel.add(c.me().userId to c.store.user(c.long("friendId")).userId)
            null
        }
        r.on("social/friend/home/like") { c ->
            c.store.likes[c.me().userId to c.store.user(c.long("friendId")).userId] = c.string("sourceType")
            null
        }
    }

    /**
     * One page of the other sex (everyone when the viewer has none), less those the viewer marked
     * "no feel" or blacked, within the saved age range; newUser lists newest first, nearby lists
     * by distance.
     */
    private fun page(c: Call, kind: String): Map<String, Any?> {
        val me = c.me()
        val range = c.store.searchConfig[me.userId]
        var list = c.store.users.values.filter { u ->
            u !== me && u.regComplete && (me.sex.isEmpty() || u.sex != me.sex) &&
                (me.userId to u.userId) !in c.store.noFeel && !c.store.isBlack(me.userId, u.userId) &&
                (range == null || u.age() in range[0]..range[1])
        }
        list = when {
            kind.startsWith("newUser") -> list.sortedByDescending { it.userId }
            kind.startsWith("nearby") -> list.sortedBy { (it.lat - me.lat) * (it.lat - me.lat) + (it.lon - me.lon) * (it.lon - me.lon) }
            else -> list
        }
        val offset = c.int("offset")
        val items = list.drop(offset).take(PAGE).map { u ->
            mapOf(
                "userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex,
                "age" to u.age(), "area" to u.area, "mySign" to u.mySign,
                "onlineStatus" to if (u.online) "Online" else "Offline",
                "follow" to if (c.store.follows(me.userId, u.userId)) "True" else "False",
                "chatUp" to ((me.userId to u.userId) in c.store.chatUps)
            )
        }
        return mapOf("list" to items, "hasMore" to (offset + PAGE < list.size))
    }
}
