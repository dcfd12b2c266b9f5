/*
 * Stand-in for the app's backend: the post paths (DynamicService home, user, praise, praiseList,
 * rewardList, group/choose, group/list, group/my, detail, the comment paths; SocialService
 * delete; PublishService pubPost). Posts come newest first, each with the circle and place it was
 * published with (and its video); the square's first page carries the circles; a like toggles; group/choose lists
 * the seeded circles; a circle lists its posts, most liked first (Recom) or those of the users I
 * follow (Follow); group/my parts the circles into those I posted in and the others. Comments:
 * first-level ones newest (Time) or most liked (Heat) first, each with its first replies; a reply
 * to a reply joins the same first-level comment; a comment's like toggles. A like (not one taken
 * back) or comment on another's post is told to its owner by IM from praiseNoticeSender or
 * commentNoticeSender (ActionMessageContent: nickname, comment). The stand-in has no
 * rewards or ads, so those lists are empty.
 */
package com.veldalin.jiuliao.backend

import com.alibaba.fastjson.JSON
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import java.text.SimpleDateFormat
import java.util.Date

/** A comment on a post: [rootId] is the first-level comment that a reply belongs to (0 for a first-level one), [replyTo] the user it answers. */
class Comment(val commentId: Long, val postId: Long, val userId: Long, val content: String, val rootId: Long, val replyTo: Long, val createTime: Long) {
    val praises: MutableSet<Long> = mutableSetOf()
}

object DynamicHandlers {

    private const val PAGE = 20
    /** The replies that come with each first-level comment. */
    private const val LEAVES = 2

    val comments = ArrayList<Comment>()

    fun register(r: Routes) {
        r.on("social/post/home") { c ->
            val me = c.me()
            // 最新 (New) newest first; 推荐 most liked first
            val sorted = if (c.string("postType") == "New") c.store.posts.sortedByDescending { it.createTime }
                else c.store.posts.sortedWith(compareByDescending<Post> { it.praises.size }.thenByDescending { it.createTime })
            val page = sorted.drop(c.int("offset"))
            mapOf("postList" to page.take(PAGE).map { item(c, it, me) }, "hasMore" to (page.size > PAGE),
                "groupList" to if (c.int("offset") == 0) c.store.circles.map { circle(c, it) } else emptyList())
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
                it.videoUrl = c.string("videoUrl")
                it.videoCover = c.string("videoCover")
            })
            null
        }
        r.on("social/post/group/choose") { c ->
            c.me()
            mapOf("list" to c.store.circles.map { g -> circle(c, g) + ("groupDesc" to g.groupDesc) }, "hasMore" to false)
        }
        r.on("social/post/group/list") { c ->
            val me = c.me()
            val inGroup = c.store.posts.filter { it.groupId == c.long("groupId") }
            val sorted = if (c.string("orderType") == "Follow") {
                inGroup.filter { c.store.follows(me.userId, it.userId) }.sortedByDescending { it.createTime }
            } else {
                inGroup.sortedWith(compareByDescending<Post> { it.praises.size }.thenByDescending { it.createTime })
            }
            val page = sorted.drop(c.int("offset"))
            mapOf("list" to page.take(PAGE).map { item(c, it, me) }, "hasMore" to (page.size > PAGE))
        }
        r.on("social/post/group/my") { c ->
            val me = c.me()
            val (mine, others) = c.store.circles.partition { g -> c.store.posts.any { it.groupId == g.groupId && it.userId == me.userId } }
            mapOf("group" to mapOf("list" to mine.map { g -> circle(c, g) + ("groupDesc" to g.groupDesc) }, "hasMore" to false),
                "recommendGroup" to mapOf("list" to others.map { g -> circle(c, g) + ("groupDesc" to g.groupDesc) }, "hasMore" to false))
        }
        r.on("social/post/detail") { c -> item(c, post(c), c.me()) }
        r.on("social/post/comment/list") { c ->
            val me = c.me()
            val post = post(c)
            val firsts = comments.filter { it.postId == post.postId && it.rootId == 0L }
            val sorted = if (c.string("order") == "Heat") {
                firsts.sortedWith(compareByDescending<Comment> { it.praises.size }.thenByDescending { it.createTime })
            } else {
                firsts.sortedByDescending { it.createTime }
            }
            val page = sorted.drop(c.int("offset"))
            mapOf("list" to page.take(PAGE).map { first ->
                val leaves = replies(first.commentId)
                comment(c, first, post, me) +
                    ("leafComment" to mapOf("list" to leaves.take(LEAVES).map { comment(c, it, post, me) }, "hasMore" to (leaves.size > LEAVES)))
            }, "hasMore" to (page.size > PAGE))
        }
        r.on("social/post/comment/leafList") { c ->
            val me = c.me()
            val post = post(c)
            val leaves = replies(c.long("parentCommentId")).drop(c.int("offset"))
            mapOf("list" to leaves.take(PAGE).map { comment(c, it, post, me) }, "hasMore" to (leaves.size > PAGE))
        }
        r.on("social/post/comment") { c ->
            val me = c.me()
            val post = post(c)
            val content = c.string("content").trim()
            if (content.isEmpty()) throw BusiError(Codes.BAD_REQUEST, "评论内容不能为空")
            val parentId = c.long("parentCommentId")
            comment(c.store, me, post, content, if (parentId == 0L) null else comment(parentId))
            null
        }
        r.on("social/post/comment/praise") { c ->
            val me = c.me()
            val comment = comment(c.long("commentId"))
            if (!comment.praises.remove(me.userId)) comment.praises.add(me.userId)
            null
        }
        r.on("social/post/praise") { c ->
            praise(c.store, c.me(), post(c))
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

    /** [me] comments [content] on [post] ([parent]: the comment answered); the post's owner is told by IM. */
    fun comment(store: Store, me: User, post: Post, content: String, parent: Comment? = null) = synchronized(store) {
        comments.add(Comment((comments.maxOfOrNull { it.commentId } ?: 0L) + 1, post.postId, me.userId, content,
            parent?.let { if (it.rootId == 0L) it.commentId else it.rootId } ?: 0L, parent?.userId ?: 0L, System.currentTimeMillis()))
        notice(post, me, "commentNoticeSender", content)
    }

    /** [me] likes [post], or takes the like back; a new like is told to the post's owner by IM. */
    fun praise(store: Store, me: User, post: Post) = synchronized(store) {
        if (post.praises.remove(me.userId)) return@synchronized
        post.praises.add(me.userId)
        notice(post, me, "praiseNoticeSender", "")
    }

    /**
     * The server's like or comment notice (ActionMessageContent in a text from [sender]) to the
     * owner of [post] when another user acts; it is kept for the owner, there when they sign in.
     */
    private fun notice(post: Post, actor: User, sender: String, comment: String) {
        if (actor.userId == post.userId) return
        val text = JSON.toJSONString(mapOf("context" to mapOf("nickname" to actor.nickname, "comment" to comment)))
        val message = Message.obtain(sender, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text))
        message.senderUserId = sender
        RongIMClient.deliverIncomingMessage(post.userId.toString(), message)
    }

    private fun item(c: Call, p: Post, me: User): Map<String, Any?> {
        val u = c.store.user(p.userId)
        return mapOf("postId" to p.postId, "userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "age" to u.age(), "userType" to u.userType,
            "content" to p.content, "picList" to p.pics.map { mapOf("pic" to it) }, "videoUrl" to p.videoUrl, "videoCover" to p.videoCover, "postTime" to p.createTime,
            "praiseNum" to p.praises.size, "hasPraise" to (me.userId in p.praises), "city" to p.city, "location" to p.location,
            "group" to c.store.circles.firstOrNull { it.groupId == p.groupId }?.let { circle(c, it) })
    }

    private fun circle(c: Call, g: Circle): Map<String, Any?> =
        mapOf("groupId" to g.groupId, "groupName" to g.groupName, "groupPic" to g.groupPic, "tagIcon" to "",
            "postNum" to c.store.posts.count { it.groupId == g.groupId })

    /** The replies under a first-level comment, oldest first. */
    private fun replies(rootId: Long): List<Comment> = comments.filter { it.rootId == rootId && rootId != 0L }.sortedBy { it.createTime }

    private fun comment(c: Call, k: Comment, post: Post, me: User): Map<String, Any?> {
        val u = c.store.user(k.userId)
        return mapOf("commentId" to k.commentId, "userId" to u.userId, "headPic" to u.headPic, "headRealPeople" to false, "authMark" to "",
            "nickname" to u.nickname, "content" to k.content, "createTime" to SimpleDateFormat("MM-dd HH:mm").format(Date(k.createTime)),
            "originalPoster" to if (k.userId == post.userId) "True" else "False",
            "originalReply" to if (k.replyTo != 0L && k.replyTo == post.userId) "True" else "False",
            "replyNickname" to if (k.replyTo == 0L) "" else c.store.user(k.replyTo).nickname,
            "hasPraise" to (me.userId in k.praises), "praiseNum" to k.praises.size,
            "commentNum" to if (k.rootId == 0L) replies(k.commentId).size else 0, "shareNum" to 0,
            "hasMore" to false, "secondComments" to emptyList<Any>(), "firstCommentId" to 0)
    }

    private fun comment(commentId: Long): Comment =
        comments.firstOrNull { it.commentId == commentId } ?: throw BusiError(Codes.BAD_REQUEST, "评论不存在")

    private fun post(c: Call): Post =
        c.store.posts.firstOrNull { it.postId == c.long("postId") } ?: throw BusiError(Codes.BAD_REQUEST, "动态不存在")
}
