/*
 * Stand-in for the app's backend: the post likes paths (DynamicService praise, praiseList,
 * rewardList). A like toggles; the stand-in has no rewards, so a reward list is empty.
 */
package com.veldalin.jiuliao.backend

object DynamicHandlers {

    private const val PAGE = 20

    fun register(r: Routes) {
        r.on("social/post/praise") { c ->
            val me = c.me()
            val post = post(c)
            if (!post.praises.remove(me.userId)) post.praises.add(me.userId)
            null
        }
        r.on("social/post/praiseList") { c ->
            c.me()
            val post = post(c)
            val users = post.praises.toList().drop(c.int("offset")).take(PAGE).map { c.store.user(it) }
            mapOf("list" to users.map { u ->
                mapOf("userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex, "age" to u.age())
            }, "hasMore" to (c.int("offset") + PAGE < post.praises.size), "praiseNum" to post.praises.size, "rewardNum" to 0)
        }
        r.on("social/post/rewardList") { c ->
            c.me()
            mapOf("list" to emptyList<Any>(), "hasMore" to false, "praiseNum" to post(c).praises.size, "rewardNum" to 0)
        }
    }

    private fun post(c: Call): Post =
        c.store.posts.firstOrNull { it.postId == c.long("postId") } ?: throw BusiError(Codes.BAD_REQUEST, "动态不存在")
}
