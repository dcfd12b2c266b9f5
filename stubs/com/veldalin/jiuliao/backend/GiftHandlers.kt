/*
 * Stand-in for the app's backend: the send-gift panel (SocialService social/gift/info, bag, send)
 * and the family member chooser it opens. The shop is the seed's gifts; a gift is paid from the
 * sender's beans and counted as given to the receiver (and, in a family, as the sender's
 * contribution to it). Nobody holds bag gifts here.
 */
package com.veldalin.jiuliao.backend

object GiftHandlers {

    private const val TYPE_CODE = "Common"

    fun register(r: Routes) {
        registerFamilyMembers(r)
        r.on("social/gift/info") { c ->
            val me = c.me()
            mapOf(
                "giftGroupList" to listOf(mapOf("typeCode" to TYPE_CODE, "typeName" to "礼物", "version" to 0,
                    "giftList" to c.store.gifts.map { gift(it) })),
                "showTab" to TYPE_CODE, "beans" to me.beans, "bagChange" to false,
                "user" to mapOf("userId" to me.userId, "nickname" to me.nickname, "headPic" to me.headPic, "sex" to me.sex)
            )
        }
        r.on("social/gift/bag") { c ->
            c.me()
            emptyList<Any>()
        }
        r.on("social/gift/send") { c ->
            val me = c.me()
            val to = c.store.user(c.long("friendId"))
            val gift = c.store.gifts.firstOrNull { it.giftId == c.int("chatGiftId") } ?: throw BusiError(Codes.BAD_REQUEST, "礼物不存在")
            val count = c.int("count")
            if (count <= 0) throw BusiError(Codes.BAD_REQUEST, "数量不对")
            if (c.string("fromBag") == "True") throw BusiError(Codes.BAD_REQUEST, "背包里没有这个礼物")
            val cost = gift.price * count
            if (me.beans < cost) throw BusiError(Codes.BALANCE_NOT_ENOUGH, "${cost - me.beans}")
            me.beans -= cost
            val received = c.store.giftsReceived.getOrPut(to.userId) { HashMap() }
            received[gift.giftId] = (received[gift.giftId] ?: 0) + count
            val familyId = c.long("familyId")
            if (familyId > 0) {
                val family = c.store.family(familyId)
                family.contributions[me.userId] = (family.contributions[me.userId] ?: 0L) + cost
            }
            // every non-null field of SendGiftResult, as the app parses it
            mapOf("beans" to me.beans, "bagCount" to 0, "bagChange" to false, "ttl" to 0, "level" to 0,
                "giftInfo" to mapOf("giftName" to gift.giftName, "giftPic" to gift.pic, "count" to count,
                    "giftUnit" to "", "specialParams" to specialParams()),
                "specialParams" to specialParams(), "popMsg" to "", "alertMsg" to "", "presentCash" to "",
                "needFlushGift" to false, "prizeBeans" to 0, "prizeList" to emptyList<Any>())
        }
    }

    /** The family members the panel's chooser lists (all but me, 20 a page) and a member's card. */
    fun registerFamilyMembers(r: Routes) {
        r.on("social/friend/family/chatMemberList") { c ->
            val me = c.me()
            val others = c.store.family(c.long("familyId")).memberIds.filter { it != me.userId }
            val offset = c.int("offset")
            mapOf("list" to others.drop(offset).take(20).map { card(c.store.user(it)) }, "hasMore" to (offset + 20 < others.size))
        }
        r.on("social/friend/family/userCard") { c ->
            val family = c.store.family(c.long("familyId"))
            card(c.store.user(c.long("userId"))) + ("familyId" to family.familyId)
        }
    }

    private fun card(u: User): Map<String, Any?> = mapOf(
        "userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex,
        "age" to u.age(), "city" to u.area
    )

    private fun specialParams(): Map<String, Any?> =
        mapOf("bgm" to "", "svgaUrl" to "", "webpUrl" to "", "pics" to "", "screenType" to "", "count" to 0)

    private fun gift(g: Gift): Map<String, Any?> = mapOf(
        "chatGiftId" to g.giftId, "giftName" to g.giftName, "pic" to g.pic, "beans" to g.price,
        "typeCode" to TYPE_CODE, "prodType" to "Gift", "userExp" to g.price,
        "countItemList" to listOf(1).map { mapOf("countValue" to it, "countName" to "${it}个") }
    )
}
