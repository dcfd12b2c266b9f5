/*
 * Stand-in for the app's backend: the post paths (DynamicService home, user, praise, praiseList,
 * rewardList, group/choose; SocialService delete; PublishService pubPost). Posts come newest
 * first, each with the circle and place it was published with; a like toggles; group/choose lists
 * the seeded circles; the stand-in has no rewards or ads, so those lists are empty.
 */
package com.veldalin.jiuliao.backend

object DynamicHandlers {

    private const val PAGE = 20

    fun register(r: Routes) {
        r.on("social/post/home") { c ->
            val me = c.me()
            val page = c.store.posts.sortedByDescending { it.createTime }.drop(c.int("offset"))
            mapOf("postList" to page.take(PAGE).map { item(c, it, me) }, "hasMore" to (page.size > PAGE), "groupList" to emptyList<Any>())
        }
        r.on("social/post/user") { c ->
            val me = c.me()
            val page = c.store.posts.filter { it.userId == c.long("userId") }.sortedByDescending { it.createTime }.drop(c.int("offset"))
            mapOf("list" to page.take(PAGE).map { item(c, it, me) }, "hasMore" to (page.size > PAGE))
        }
        r.on("social/post/delete") { c ->
            val me = c.me()
            val post = post(c)
            if (post.userId != me.userId) throw BusiError(Codes.BAD_REQUEST, "只能删除自己的动态")
            c.store.posts.remove(post)
            null
        }
        r.on("user/social/pubPost") { c ->
            val me = c.me()
            c.store.posts.add(Post().also {
                it.postId = (c.store.posts.maxOfOrNull { p -> p.postId } ?: 0L) + 1
                it.userId = me.userId
                it.content = c.string("content")
                it.pics = c.string("pics").split(",").filter { p -> p.isNotEmpty() }.toMutableList()
                it.createTime = System.currentTimeMillis()
                it.groupId = c.long("groupId")
                it.city = c.string("city")
                it.location = c.string("location")
            })
            null
        }
        r.on("social/post/group/choose") { c ->
            c.me()
            mapOf("list" to c.store.circles.map { g -> circle(c, g) + ("groupDesc" to g.groupDesc) }, "hasMore" to false)
        }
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
                mapOf("userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex, "age" to u.age(),
                    "badgesPic" to emptyList<String>(), "headFrame" to "", "score" to "")
            }, "hasMore" to (c.int("offset") + PAGE < post.praises.size), "praiseNum" to post.praises.size, "rewardNum" to 0)
        }
        r.on("social/post/rewardList") { c ->
            c.me()
            mapOf("list" to emptyList<Any>(), "hasMore" to false, "praiseNum" to post(c).praises.size, "rewardNum" to 0)
        }
    }

    private fun item(c: Call, p: Post, me: User): Map<String, Any?> {
        val u = c.store.user(p.userId)
        return mapOf("postId" to p.postId, "userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "age" to u.age(),
            "content" to p.content, "picList" to p.pics.map { mapOf("pic" to it) }, "postTime" to p.createTime,
            "praiseNum" to p.praises.size, "hasPraise" to (me.userId in p.praises), "city" to p.city, "location" to p.location,
            "group" to c.store.circles.firstOrNull { it.groupId == p.groupId }?.let { circle(c, it) })
    }

    private fun circle(c: Call, g: Circle): Map<String, Any?> =
        mapOf("groupId" to g.groupId, "groupName" to g.groupName, "groupPic" to g.groupPic, "tagIcon" to "",
            "postNum" to c.store.posts.count { it.groupId == g.groupId })

    private fun post(c: Call): Post =
        c.store.posts.firstOrNull { it.postId == c.long("postId") } ?: throw BusiError(Codes.BAD_REQUEST, "动态不存在")
}
