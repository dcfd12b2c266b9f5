/*
 * Stand-in for the app's backend: the live room paths (LiveRoomService). A room is its anchor's
 * user id; the viewers in it are kept in the store.
 */
package com.veldalin.jiuliao.backend

object LiveHandlers {

    /** The Root code of a room that doesn't exist (the app shows the message and stays). */
    const val NO_SUCH_ROOM = 1201

    fun register(r: Routes) {
        r.on("live/room/base") { c ->
            c.me()
            val anchor = anchor(c)
            mapOf("programId" to anchor.userId, "userId" to anchor.userId, "programName" to anchor.nickname,
                "headPic" to anchor.headPic, "isLiving" to true)
        }
        r.on("live/room/enter") { c ->
            val me = c.me()
            val anchor = anchor(c)
            val viewers = c.store.roomViewers.getOrPut(anchor.userId) { LinkedHashSet() }
            viewers.add(me.userId)
            mapOf("follow" to c.store.follows(me.userId, anchor.userId), "onlineUserNum" to viewers.size,
                "anchor" to mapOf("programId" to anchor.userId, "programName" to anchor.nickname, "headPic" to anchor.headPic),
                "user" to mapOf("userId" to me.userId, "nickname" to me.nickname, "headPic" to me.headPic),
                "activity" to mapOf("firstCharge" to "False"), "gameList" to emptyList<Any>())
        }
        r.on("live/room/userInfo") { c ->
            val me = c.me()
            mapOf("userId" to me.userId, "nickname" to me.nickname, "headPic" to me.headPic)
        }
        r.on("live/room/leave") { c ->
            c.store.roomViewers[c.long("programId")]?.remove(c.me().userId)
            null
        }
        r.on("live/room/watchStart") { c -> c.me(); null }
        r.on("live/room/watchEnd") { c -> c.me(); null }
        r.on("live/room/sendPubMessage") { c ->
            val me = c.me()
            if (me.userId !in c.store.roomViewers[c.long("programId")].orEmpty()) {
                throw BusiError(Codes.BAD_REQUEST, "请先进入直播间")
            }
            // a message that carries a mobile number is spam: it is shown to its sender alone
            val only = Regex("1\\d{10}").containsMatchIn(c.string("content"))
            mapOf("resultCode" to if (only) "Only" else "Pass", "newContent" to c.string("content"))
        }
        r.on("live/room/switchList") { c ->
            val me = c.me()
            c.store.users.values.filter { it !== me && it.regComplete }.map {
                mapOf("programId" to it.userId, "userId" to it.userId, "nickname" to it.nickname, "headPic" to it.headPic)
            }
        }
    }

    private fun anchor(c: Call): User =
        c.store.users[c.long("programId")] ?: throw BusiError(NO_SUCH_ROOM, "直播间不存在")
}
