/*
 * Stand-in for the app's backend: the family chat's free gifts (SocialService
 * social/friend/family/receiveFreeGift, sendFreeGift). A member earns a free gift every
 * [FamilyGiftHandlers.FREE_GIFT_SECONDS] seconds spent in a family's chat, holding at most
 * [FamilyGiftHandlers.FREE_GIFT_MAX]: entering the chat starts the countdown, the family-enter
 * answer tells how many they hold and in how many seconds the next one is due, and the app claims
 * it when that countdown ends. A claim before it is due is refused.
 */
package com.veldalin.jiuliao.backend

object FamilyGiftHandlers {

    const val FREE_GIFT_SECONDS = 3L
    const val FREE_GIFT_MAX = 3

    /** The free gifts a user holds, and when the next one is due (ms, 0 while they hold the most). */
    class FreeGifts(var count: Int, var dueAt: Long)

    /** By user id. */
    val freeGifts = HashMap<Long, FreeGifts>()

    fun register(r: Routes) {
        r.on("social/friend/family/receiveFreeGift") { c ->
            val me = c.me()
            c.store.family(c.long("familyId"))
            synchronized(freeGifts) {
                val gifts = freeGifts[me.userId]
                if (gifts == null || gifts.dueAt == 0L || System.currentTimeMillis() < gifts.dueAt) throw BusiError(Codes.BAD_REQUEST, "礼物正在生成中")
                gifts.count++
                gifts.dueAt = if (gifts.count < FREE_GIFT_MAX) System.currentTimeMillis() + FREE_GIFT_SECONDS * 1000 else 0L
            }
            info(c, me)
        }
        // A held free gift given to the family: its price counts toward the giver's contribution,
        // and the countdown to the next one starts again if it had stopped.
        r.on("social/friend/family/sendFreeGift") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            synchronized(freeGifts) {
                val gifts = freeGifts[me.userId]
                if (gifts == null || gifts.count <= 0) throw BusiError(Codes.BAD_REQUEST, "礼物正在生成中")
                gifts.count--
                if (gifts.dueAt == 0L) gifts.dueAt = System.currentTimeMillis() + FREE_GIFT_SECONDS * 1000
            }
            synchronized(c.store) { family.contributions[me.userId] = (family.contributions[me.userId] ?: 0L) + c.store.gifts.first().price }
            info(c, me)
        }
    }

    /** Entering a family's chat: the countdown to the next free gift starts; what the enter answer carries. */
    fun freeGiftInfo(c: Call, me: User): Map<String, Any?> {
        synchronized(freeGifts) {
            val gifts = freeGifts.getOrPut(me.userId) { FreeGifts(0, 0L) }
            gifts.dueAt = if (gifts.count < FREE_GIFT_MAX) System.currentTimeMillis() + FREE_GIFT_SECONDS * 1000 else 0L
        }
        return info(c, me)
    }

    /** The gift, how many are held, seconds to the next one (0: none coming). */
    private fun info(c: Call, me: User): Map<String, Any?> {
        val gifts = synchronized(freeGifts) { freeGifts.getValue(me.userId) }
        val gift = c.store.gifts.first()
        val ttl = if (gifts.dueAt == 0L) 0L else maxOf(0L, (gifts.dueAt - System.currentTimeMillis() + 999) / 1000)
        return mapOf("giftId" to gift.giftId, "giftName" to gift.giftName, "pic" to gift.pic, "giftCnt" to gifts.count, "nextGiftTtl" to ttl)
    }
}
