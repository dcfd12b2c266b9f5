/*
 * Stand-in for the app's backend: the gift bags on sale (UserService user/pay/bagInfo). A gift bag is
 * a recharge template: its order (PayHandlers user/pay/createApp; it stays unpaid unless a test pays
 * it) gives the bag's beans and puts its gifts into the buyer's bag; a bag once bought is received.
 */
package com.veldalin.jiuliao.backend

object GiftBagHandlers {

    /** A gift bag: its recharge template, its price and original price (yuan), and what it gives. */
    class Bag(val tplId: Int, val name: String, val price: Int, val originalPrice: Int, val beans: Long, val gifts: Map<Int, Int>)

    val bags = listOf(Bag(201, "新人礼包", 6, 30, 60, mapOf(1 to 10)), Bag(202, "豪华礼包", 30, 98, 300, mapOf(1 to 20, 2 to 1)))

    /** An offer runs an hour: a new one starts on each whole hour. */
    private const val ROUND = 3_600_000L

    fun register(r: Routes) {
        r.on("user/pay/bagInfo") { c ->
            val me = c.me()
            mapOf(
                "ttl" to (ROUND - System.currentTimeMillis() % ROUND).toInt(), "payTypes" to "WXPayApp,AlipayApp", "ruleUrl" to "",
                "bagList" to bags.map { bag(c, me, it) },
                // the latest buyers of a bag
                "buyRecord" to PayHandlers.orders.filter { it.paid && it.bagTplId > 0 }.takeLast(10).reversed().map { order ->
                    val buyer = c.store.user(order.userId)
                    mapOf("nickname" to buyer.nickname, "headPic" to buyer.headPic, "awardInfo" to "买下了${bag(order.bagTplId)?.name}")
                }
            )
        }
    }

    fun bag(tplId: Int): Bag? = bags.firstOrNull { it.tplId == tplId }

    fun received(userId: Long, tplId: Int) = PayHandlers.orders.any { it.userId == userId && it.paid && it.bagTplId == tplId }

    /** Whether a bag is still on offer to the user (one not yet bought). */
    fun onOffer(userId: Long) = bags.any { !received(userId, it.tplId) }

    private fun bag(c: Call, me: User, b: Bag): Map<String, Any?> = mapOf(
        "bagName" to b.name, "currentPrice" to "${b.price}", "originalPrice" to "${b.originalPrice}",
        "rebate" to b.price * 100 / b.originalPrice, "rebatePic" to "", "recom" to "", "rechargeTplId" to b.tplId,
        "received" to if (received(me.userId, b.tplId)) "True" else "False",
        // what it gives, with its worth in yuan (ten beans a yuan)
        "awardList" to listOf(award("金币", "", b.beans.toInt(), (b.beans / 10).toInt())) + b.gifts.map { (id, n) ->
            val gift = c.store.gifts.first { it.giftId == id }
            award(gift.giftName, gift.pic, n, (gift.price * n / 10).toInt())
        }
    )

    private fun award(name: String, pic: String, count: Int, price: Int): Map<String, Any?> = mapOf(
        "awardName" to name, "awardPic" to pic, "count" to count, "price" to price, "rebateBeans" to 0, "awardTag" to "", "goodsName" to name
    )
}
