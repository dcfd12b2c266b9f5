/*
 * Stand-in for the app's backend: the send-gift panel (SocialService social/gift/info, bag, send)
 * and the family member chooser it opens. The shop is the seed's gifts; a gift is paid from the
 * sender's beans (or taken from the sender's bag) and counted as given to the receiver (and, in a
 * family, as the sender's contribution to it). A seal gift stamps the receiver (a receiver already
 * stamped is overridden only when the sender confirms: code 1022 asks); an egg gift hatches gifts
 * into the sender's bag. Gifts dearer than the balance point to the gift bags while one is on
 * offer (ValuePackage).
 */
package com.veldalin.jiuliao.backend

object GiftHandlers {

    private const val TYPE_CODE = "Common"

    /** Each user's bag: gift id to how many of it are in the bag. */
    val bags = HashMap<Long, LinkedHashMap<Int, Int>>()

    /** The users whose bag got gifts since they last looked into it. */
    private val bagChanged = HashSet<Long>()

    /** How many eggs each user has hit: each egg hatches the next prize of its gift. */
    private val eggsHit = HashMap<Long, Int>()

    fun bag(userId: Long): LinkedHashMap<Int, Int> = bags.getOrPut(userId) { LinkedHashMap() }

    fun addToBag(userId: Long, gifts: Map<Int, Int>) {
        gifts.forEach { (id, n) -> bag(userId)[id] = (bag(userId)[id] ?: 0) + n }
        if (gifts.isNotEmpty()) bagChanged += userId
    }

    fun register(r: Routes) {
        registerFamilyMembers(r)
        r.on("social/gift/info") { c ->
            val me = c.me()
            mapOf(
                "giftGroupList" to listOf(mapOf("typeCode" to TYPE_CODE, "typeName" to "礼物", "version" to 0,
                    "giftList" to c.store.gifts.map { gift(it) + ("tips" to valuePackageTip(me, it)) })),
                "showTab" to TYPE_CODE, "beans" to me.beans, "bagChange" to (me.userId in bagChanged),
                "showRechargeBag" to if (GiftBagHandlers.onOffer(me.userId)) "True" else "False",
                "user" to mapOf("userId" to me.userId, "nickname" to me.nickname, "headPic" to me.headPic, "sex" to me.sex)
            )
        }
        r.on("social/gift/bag") { c ->
            val me = c.me()
            bagChanged -= me.userId
            bag(me.userId).filterValues { it > 0 }.map { (id, n) -> gift(c.store.gifts.first { it.giftId == id }) + ("bagCount" to n) }
        }
        r.on("social/gift/send") { c ->
            val me = c.me()
            val to = c.store.user(c.long("friendId"))
            val gift = c.store.gifts.firstOrNull { it.giftId == c.int("chatGiftId") } ?: throw BusiError(Codes.BAD_REQUEST, "礼物不存在")
            val count = c.int("count")
            if (count <= 0) throw BusiError(Codes.BAD_REQUEST, "数量不对")
            val fromBag = c.string("fromBag") == "True"
            val cost = gift.price * count
            if (fromBag && (bag(me.userId)[gift.giftId] ?: 0) < count) throw BusiError(Codes.BAD_REQUEST, "背包里的${gift.giftName}不够了")
            if (!fromBag && me.beans < cost) throw BusiError(Codes.BALANCE_NOT_ENOUGH, "${cost - me.beans}")
            val oldSeals = AccountHandlers.seals.filter { it.userId == to.userId }
            if (gift.sealName.isNotEmpty() && oldSeals.isNotEmpty() && c.string("replaceSeal") != "True") {
                throw BusiError(1022, "${to.nickname}已有「${oldSeals.last().sealName}」的印章，覆盖后原印章将失效")
            }
            if (fromBag) bag(me.userId)[gift.giftId] = bag(me.userId)[gift.giftId]!! - count else me.beans -= cost
            MessageHandlers.giftGiven(c.store, me.userId, to.userId, gift.giftId, c.string("sourceType"))
            val received = c.store.giftsReceived.getOrPut(to.userId) { HashMap() }
            received[gift.giftId] = (received[gift.giftId] ?: 0) + count
            val familyId = c.long("familyId")
            if (familyId > 0) {
                val family = c.store.family(familyId)
                family.contributions[me.userId] = (family.contributions[me.userId] ?: 0L) + cost
            }
            if (gift.sealName.isNotEmpty()) {
                AccountHandlers.seals.removeAll(oldSeals)
                AccountHandlers.seals += AccountHandlers.Seal((AccountHandlers.seals.maxOfOrNull { it.sealId } ?: 0) + 1, to.userId, me.userId, gift.sealName, gift.sealDays * count)
            }
            val prizes = hatch(me, gift, count)
            addToBag(me.userId, prizes)
            val prizeList = prizes.map { (id, n) ->
                val prize = c.store.gifts.first { it.giftId == id }
                mapOf("pic" to prize.pic, "count" to n, "prizeName" to prize.giftName, "totalBeans" to prize.price * n)
            }
            // every non-null field of SendGiftResult, as the app parses it
            mapOf("beans" to me.beans, "bagCount" to (bag(me.userId)[gift.giftId] ?: 0), "bagChange" to (fromBag || prizes.isNotEmpty()),
                "ttl" to 0, "level" to 0,
                "giftInfo" to mapOf("giftName" to gift.giftName, "giftPic" to gift.pic, "count" to count,
                    "giftUnit" to "", "specialParams" to specialParams()),
                "specialParams" to specialParams(), "popMsg" to "", "alertMsg" to "", "presentCash" to "",
                "needFlushGift" to false, "prizeBeans" to prizeList.sumOf { it["totalBeans"] as Long }, "prizeList" to prizeList)
        }
    }

    /** The prizes that [count] eggs of [gift] hatch for [me], gift id to count (none for other gifts). */
    private fun hatch(me: User, gift: Gift, count: Int): Map<Int, Int> {
        val won = LinkedHashMap<Int, Int>()
        if (gift.prizes.isEmpty()) return won
        repeat(count) {
            val hit = eggsHit[me.userId] ?: 0
            eggsHit[me.userId] = hit + 1
            val prize = gift.prizes[hit % gift.prizes.size]
            won[prize] = (won[prize] ?: 0) + 1
        }
        return won
    }

    /** A gift dearer than my balance points to the gift bags while one is on offer to me. */
    private fun valuePackageTip(me: User, g: Gift): Map<String, Any?>? =
        if (g.price > me.beans && GiftBagHandlers.onOffer(me.userId)) {
            mapOf("text" to "余额不足？超值礼包限时特惠", "touchType" to "ValuePackage", "touchValue" to "", "icon" to "https://img.invalid/g/bag.png")
        } else null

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

    fun specialParams(): Map<String, Any?> =
        mapOf("bgm" to "", "svgaUrl" to "", "webpUrl" to "", "pics" to "", "screenType" to "", "count" to 0)

    fun gift(g: Gift): Map<String, Any?> = mapOf(
        "chatGiftId" to g.giftId, "giftName" to g.giftName, "pic" to g.pic, "beans" to g.price, "giftUnit" to "个",
        "specialParams" to specialParams(), "locked" to "False", "popMsg" to "",
        "typeCode" to TYPE_CODE, "prodType" to "Gift", "userExp" to g.price,
        "sealGift" to if (g.sealName.isEmpty()) "False" else "True", "sealCustom" to "False", "sealName" to g.sealName,
        "sealPic" to if (g.sealName.isEmpty()) "" else "https://img.invalid/seal/${g.giftId}.png", "sealDays" to g.sealDays,
        "countItemList" to listOf(1).map { mapOf("countValue" to it, "countName" to "${it}个") }
    )
}
