/*
 * Stand-in for the app's backend: the task center (UserService user/task paths). Each task's
 * progress is counted from what the user did in this run (messages sent, posts, follows).
 */
package com.veldalin.jiuliao.backend

object TaskHandlers {

    private val types = listOf("Day" to "每日任务", "New" to "新手任务")

    fun register(r: Routes) {
        r.on("user/task/tab") { c ->
            val me = c.me()
            mapOf(
                "adList" to emptyList<Any>(),
                // Only the type the page opens on carries its tasks here; the rest come by user/task/list.
                "typeList" to types.map { mapOf("taskType" to it.first, "taskTypeName" to it.second,
                    "taskList" to if (it == types.first()) tasks(c.store, me, it.first) else emptyList()) },
                "taskType" to types.first().first
            )
        }
        // The PA task center: every type with its tasks at once.
        r.on("user/task/all") { c ->
            val me = c.me()
            mapOf("adList" to emptyList<Any>(), "taskType" to types.first().first,
                "typeList" to types.map { mapOf("taskType" to it.first, "taskTypeName" to it.second, "taskList" to tasks(c.store, me, it.first)) })
        }
        r.on("user/task/list") { c ->
            val type = c.string("taskType")
            mapOf("taskType" to type, "taskList" to tasks(c.store, c.me(), type))
        }
    }

    private fun tasks(store: Store, me: User, type: String): List<Map<String, Any?>> = when (type) {
        "Day" -> listOf(
            task("Chat", "私信聊天", "给一位用户发一条私信", "+10金币", store.chatMessages.count { it.from == me.userId }, 1, "Message"),
            task("Post", "发布动态", "在广场发布一条动态", "+20金币", store.posts.count { it.userId == me.userId }, 1, "PubPost")
        )
        "New" -> listOf(
            task("Info", "完善资料", "填写昵称、生日与头像", "+50金币", if (me.regComplete) 1 else 0, 1, "EditMineHomePage"),
            task("Follow", "关注一位用户", "关注一位喜欢的人", "+10金币", store.follows.count { it.first == me.userId }, 1, "Recommend")
        )
        else -> emptyList()
    }

    // touchType: where "去完成" takes the user (AppHelper.openTouch).
    private fun task(code: String, name: String, desc: String, award: String, now: Int, total: Int, touchType: String) = mapOf(
        "taskCode" to code, "taskName" to name, "taskDesc" to desc, "awardInfo" to award,
        "nowCount" to minOf(now, total), "totalCount" to total, "touchType" to touchType,
        "taskStatus" to if (now >= total) "Finish" else "NotFinish"
    )
}
