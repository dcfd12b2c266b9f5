/*
 * Stand-in for the app's backend: relations between users (SocialService: follow, chat-up,
 * black list, visitors, user cards).
 */
package com.veldalin.jiuliao.backend

object SocialHandlers {

    fun register(r: Routes) {
        r.on("social/friend/relation/follow") { c ->
            val me = c.me()
            val other = c.store.user(c.long("friendId"))
            c.store.follows.add(me.userId to other.userId)
            mapOf("follow" to "True", "stranger" to !c.store.follows(other.userId, me.userId), "toastMsg" to "关注成功")
        }
        r.on("social/friend/relation/unFollow") { c ->
            c.store.follows.remove(c.me().userId to c.long("friendId"))
            null
        }
        r.on("social/friend/relation/recover") { c ->
            c.store.blacks.remove(c.me().userId to c.long("friendId"))
            null
        }
        // Chatting someone up costs chatUpPrice beans, once per pair.
        r.on("social/friend/chatUp") { c ->
            val me = c.me()
            val other = c.store.user(c.long("friendId"))
            val price = c.store.chatUpPrice
            if ((me.userId to other.userId) !in c.store.chatUps) {
                if (me.beans < price) throw BusiError(Codes.BALANCE_NOT_ENOUGH, "余额不足")
                me.beans -= price
                c.store.chatUps.add(me.userId to other.userId)
            }
            mapOf("chatUpPrice" to price, "content" to "你好呀", "useChatUp" to true)
        }
        r.on("social/friend/relation/visitLog") { c ->
            val me = c.me()
            val seen = c.store.visits.filter { it.to == me.userId }.asReversed().map { it.from }.distinct()
            val offset = c.int("offset")
            val list = seen.drop(offset).take(20).map { id -> card(c, c.store.user(id)) + ("visitCount" to c.store.visits.count { it.from == id && it.to == me.userId }) }
            mapOf("list" to list, "hasMore" to (offset + 20 < seen.size))
        }
        r.on("social/friend/userInfo") { c -> card(c, c.store.user(c.long("friendId"))) }
        r.on("social/friend/userCard") { c -> card(c, c.store.user(c.long("friendId"))) }
    }

    private fun card(c: Call, u: User): Map<String, Any?> = mapOf(
        "userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex,
        "age" to u.age(), "area" to u.area,
        "follow" to if (c.user != null && c.store.follows(c.user.userId, u.userId)) "True" else "False"
    )
}
