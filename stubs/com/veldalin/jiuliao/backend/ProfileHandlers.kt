/*
 * Stand-in for the app's backend: profiles (a user's gift wall and gift groups, medals and cars,
 * the black list, the intimacy rank, evaluation tags, the hometown and its city configuration).
 */
package com.veldalin.jiuliao.backend

/** A city of the hometown configuration (seed.json "cities"); a province's cities come together. */
class City {
    var cityId: Int = 0
    var city: String = ""
    var province: String = ""
    var provinceOrderNum: Int = 0
    var cityOrderNum: Int = 0
}

object ProfileHandlers {

    /** The evaluation tags to choose from, and how many one may give. */
    private val EVALUATE_TAGS = listOf("温柔", "幽默", "靠谱", "健谈", "有趣")
    private const val MAX_EVALUATE = 3

    /** The tags that a user (first) gave another (second). */
    val evaluations = HashMap<Pair<Long, Long>, List<String>>()

    fun register(r: Routes) {
        r.on("social/friend/relation/black") { c ->
            c.store.blacks.add(c.me().userId to c.store.user(c.long("friendId")).userId)
            null
        }
        // Those closest to a user: who follows them.
        r.on("social/friend/relation/closeRank") { c ->
            val u = c.store.user(c.long("userId"))
            val fans = c.store.follows.filter { it.second == u.userId }.map { c.store.user(it.first).headPic }
            mapOf("rankList" to fans, "rankNum" to fans.size)
        }
        // The tags I gave the user, and those to choose from.
        r.on("social/friend/evaluateTags") { c ->
            val u = c.store.user(c.long("friendId"))
            mapOf("maxEvaluateCnt" to MAX_EVALUATE, "myEvaluateTagList" to (evaluations[c.me().userId to u.userId] ?: emptyList()),
                "recomTagList" to EVALUATE_TAGS)
        }
        // An evaluation replaces the one I gave before: its content is the tags, comma separated.
        r.on("social/friend/evaluate") { c ->
            val u = c.store.user(c.long("friendId"))
            val tags = c.string("content").split(",").filter { it.isNotEmpty() }
            if (tags.isEmpty() || tags.size > MAX_EVALUATE) throw BusiError(Codes.BAD_REQUEST, "请选择1到${MAX_EVALUATE}个评价标签")
            if (tags.any { it !in EVALUATE_TAGS }) throw BusiError(Codes.BAD_REQUEST, "评价标签不存在")
            evaluations[c.me().userId to u.userId] = tags
            null
        }
        // Every gift of the shop, lit by how many of it the user has been given.
        r.on("user/acct/giftWall") { c ->
            val u = c.store.user(c.long("userId"))
            val list = c.store.gifts.map {
                mapOf("giftId" to it.giftId, "giftName" to it.giftName, "giftPic" to it.pic,
                    "count" to (c.store.giftsReceived[u.userId]?.get(it.giftId) ?: 0), "canSend" to true)
            }
            mapOf("userId" to u.userId, "headPic" to u.headPic, "nickname" to u.nickname, "ruleUrl" to "",
                "count" to list.count { (it["count"] as Int) > 0 }, "totalCount" to list.size, "list" to list)
        }
        // The shop has no gift sets, so there is no group to light.
        r.on("user/acct/giftGroup") { c ->
            val u = c.store.user(c.long("userId"))
            mapOf("userId" to u.userId, "headPic" to u.headPic, "nickname" to u.nickname, "ruleUrl" to "",
                "count" to 0, "totalCount" to 0, "groupList" to emptyList<Any>())
        }
        // My profile as the profile editor shows it: the covers are my pictures, numbered from 1.
        r.on("user/acct/data/editInfo") { c ->
            val me = c.me()
            mapOf("headPic" to me.headPic, "nickname" to me.nickname, "mySign" to me.mySign, "wechat" to me.wechat,
                "birthday" to me.birthday, "picList" to me.pics.mapIndexed { i, p -> mapOf("logId" to i + 1, "coverPic" to p) },
                "tagInfo" to mapOf("chooseCount" to me.tagIds.size, "totalCount" to 5,
                    "tagList" to c.store.tags.filter { it.tagId in me.tagIds }.map { it.tagName }),
                "homeTown" to homeTown(c.store, me)) + EditInfoHandlers.info(me)
        }
        // The city configuration to choose a hometown from, with my hometown and its culture.
        r.on("user/acct/homeTown") { c ->
            homeTown(c.store, c.me()) + mapOf("version" to CITY_VERSION, "cityConfigList" to c.store.cities)
        }
        r.on("user/acct/data/saveHomeTown") { c ->
            val city = c.store.cities.firstOrNull { it.cityId == c.int("cityId") }
                ?: throw BusiError(Codes.BAD_REQUEST, "城市不存在")
            c.me().homeTownId = city.cityId
            null
        }
        // No logId adds a cover, no coverPic deletes the one numbered logId, both replace it.
        r.on("user/acct/data/saveCover") { c ->
            val pics = c.me().pics
            val logId = c.body.getLong("logId")
            val pic = c.body.getString("coverPic")
            when {
                logId == null -> pics.add(pic ?: throw BusiError(Codes.BAD_REQUEST, "图片不能为空"))
                pic == null -> pics.removeAt(logId.toInt() - 1)
                else -> pics[logId.toInt() - 1] = pic
            }
            mapOf("logId" to (logId ?: pics.size.toLong()), "coverPic" to (pic ?: ""))
        }
        // The medals and cars a user bought in the ornament center (DressHandlers); none expires here.
        r.on("user/dress/badgeList") { c -> dress(c.store, c.store.user(c.long("userId")), "Medal") }
        r.on("user/dress/carList") { c -> dress(c.store, c.store.user(c.long("userId")), "Car") }
    }

    private const val CITY_VERSION = 1

    /** A user's hometown as the profile answers give it; empty names while none is chosen. */
    fun homeTown(store: Store, u: User): Map<String, Any?> {
        val city = store.cities.firstOrNull { it.cityId == u.homeTownId }
        return mapOf("homeTownId" to u.homeTownId, "homeTownProvince" to (city?.province ?: ""),
            "homeTownCity" to (city?.city ?: "")) + LinkTargetHandlers.culture(u)
    }

    private fun held(store: Store, u: User, type: String): List<Dress> =
        store.dresses.filter { it.dressType == type && it.prodId in DressHandlers.owned[u.userId].orEmpty() }

    private fun dress(store: Store, u: User, type: String): Map<String, Any?> {
        val have = held(store, u, type).map {
            mapOf("prodId" to it.prodId, "prodName" to it.prodName, "leftTag" to "", "rightTag" to "",
                "equip" to (it.prodId in DressHandlers.worn[u.userId].orEmpty()), "actionInfo" to mapOf("action" to ""),
                "dynamicUrl" to it.prodPic, "prodPic" to it.prodPic, "isSel" to false, "selIndex" to -1, "isHold" to true)
        }
        return mapOf("userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "ruleUrl" to "",
            "count" to have.size, "haveList" to have, "expiredList" to emptyList<Any>())
    }

    /** The medals or cars of a user as their page sums them up. */
    fun achievement(store: Store, u: User, type: String): Map<String, Any?> {
        val held = held(store, u, type)
        return mapOf("count" to held.size, "totalCount" to store.dresses.count { it.dressType == type }, "picList" to held.map { it.prodPic })
    }
}
