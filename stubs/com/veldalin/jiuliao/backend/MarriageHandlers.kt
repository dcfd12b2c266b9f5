/*
 * Stand-in for the app's backend: the fate calculator (SocialService social/friend/marriage
 * paths). The user's portrait (the filter they saved) picks, among the users of the other sex, the
 * one the calculation finds; the filter's areas are the areas that users live in.
 */
package com.veldalin.jiuliao.backend

object MarriageHandlers {

    /** Each user's saved portrait: parameter to chosen code. */
    val portraits = HashMap<Long, Map<String, String>>()

    fun register(r: Routes) {
        r.on("social/friend/marriage/home") { c ->
            val me = c.me()
            val others = c.store.users.values.filter { it.sex != me.sex }
            mapOf(
                "completeChoose" to (me.userId in portraits), "headPic" to me.headPic,
                "dynamicList" to c.store.posts.flatMap { it.pics }.map { mapOf("pic" to it, "webp" to it) }.ifEmpty { listOf(mapOf("pic" to me.headPic, "webp" to me.headPic)) },
                "joinNum" to "${portraits.size}人已参与",
                "probability" to "${if (others.isEmpty()) 0 else matches(c.store, me).size * 100 / others.size}%"
            )
        }
        r.on("social/friend/marriage/choose") { c ->
            val me = c.me()
            val saved = portraits[me.userId].orEmpty()
            val areas = c.store.users.values.map { it.area }.filter { it.isNotEmpty() }.distinct()
            val area = listOf("Any" to "不限") + areas.map { it to it }
            mapOf("types" to listOf(mapOf(
                "type" to "Area", "desc" to "TA所在的城市", "parameter" to "area", "defaultCode" to (saved["area"] ?: "Any"),
                "detailList" to area.map { mapOf("detailCode" to it.first, "detailDesc" to it.second) }
            )))
        }
        r.on("social/friend/marriage/portray") { c ->
            val me = c.me()
            portraits[me.userId] = c.body.keys.filter { it != "chooseType" }.associateWith { c.string(it) }
            null
        }
        r.on("social/friend/marriage/calculate") { c ->
            val me = c.me()
            if (me.userId !in portraits) throw BusiError(Codes.BAD_REQUEST, "请先完成缘分画像")
            val friend = matches(c.store, me).firstOrNull()
            val result = linkedMapOf<String, Any?>("user" to chatUser(me))
            if (friend != null) {
                val sameArea = friend.area == me.area
                val common = c.store.tags.filter { it.tagId in me.tagIds && it.tagId in friend.tagIds }
                result["friendUser"] = chatUser(friend)
                result["marriageIndex"] = "${60 + (if (sameArea) 20 else 0) + common.size * 10}"
                result["loveText"] = if (sameArea) "同在${me.area}，缘分就在身边" else "相隔两地，也挡不住缘分"
                result["taEvaluateList"] = listOf(
                    mapOf("resultType" to "地区：", "resultDesc" to if (sameArea) "你们都在${me.area}" else "TA在${friend.area}"),
                    mapOf("resultType" to "年龄：", "resultDesc" to "TA今年${friend.age()}岁")
                )
                result["commonList"] = common.map { mapOf("resultType" to "共同爱好", "resultDesc" to it.tagName) }
            }
            result
        }
    }

    /** The users of the other sex that the user's portrait lets through. */
    private fun matches(store: Store, me: User): List<User> {
        val area = portraits[me.userId]?.get("area") ?: "Any"
        return store.users.values.filter { it.userId != me.userId && it.sex != me.sex && (area == "Any" || it.area == area) }
    }

    private fun chatUser(u: User): Map<String, Any?> = mapOf("userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex)
}
