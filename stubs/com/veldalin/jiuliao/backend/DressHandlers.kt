/*
 * Stand-in for the app's backend: the ornament (dress-up) shop of the ornament center (UserService
 * user/dress paths). The goods are seed.json's "dresses"; what a user owns and wears is what they
 * bought and put on in this run, paid for from their beans.
 */
package com.veldalin.jiuliao.backend

/** One good of the shop: its type (HeadFrame, ChatBubble, Medal, Car) and its prices by days. */
class Dress {
    var prodId: Long = 0
    var prodName: String = ""
    var dressType: String = ""
    var prodPic: String = ""
    var prices: MutableList<DressPrice> = mutableListOf()
}

class DressPrice {
    var tplId: Long = 0
    var days: Int = 0
    var price: Long = 0
}

object DressHandlers {

    private val types = listOf("HeadFrame" to "头像框", "ChatBubble" to "消息气泡", "Medal" to "勋章", "Car" to "座驾")

    /** What each user bought: user id to prodIds; and what they wear. */
    val owned = HashMap<Long, MutableSet<Long>>()
    val worn = HashMap<Long, MutableSet<Long>>()
    /** Beans each user spent in the shop (their wealth experience). */
    val spent = HashMap<Long, Long>()

    fun register(r: Routes) {
        r.on("user/dress/tabs") { c ->
            c.me()
            mapOf("defaultType" to types.first().first, "typeList" to types.map { mapOf("code" to it.first, "desc" to it.second) })
        }
        r.on("user/dress/first") { c -> page(c, 0) }
        r.on("user/dress/next") { c -> page(c, c.int("offset")) }
        r.on("user/dress/buy") { c ->
            val me = c.me()
            val dress = dress(c)
            val price = dress.prices.firstOrNull { it.tplId == c.long("tplId") } ?: throw BusiError(Codes.BAD_REQUEST, "请选择购买时长")
            synchronized(c.store) {
                if (me.beans < price.price) throw BusiError(Codes.BALANCE_NOT_ENOUGH, (price.price - me.beans).toString())
                me.beans -= price.price
                spent[me.userId] = (spent[me.userId] ?: 0L) + price.price
                owned.getOrPut(me.userId) { mutableSetOf() }.add(dress.prodId)
            }
            null
        }
        r.on("user/dress/equip") { c ->
            val me = c.me()
            val dress = dress(c)
            if (dress.prodId !in owned[me.userId].orEmpty()) throw BusiError(Codes.BAD_REQUEST, "还没有拥有该装扮")
            val wearing = worn.getOrPut(me.userId) { mutableSetOf() }
            if (c.string("equip") == "True") {
                // one of a type at a time, except medals
                if (dress.dressType != "Medal") wearing.removeAll { id -> c.store.dresses.any { it.prodId == id && it.dressType == dress.dressType } }
                wearing.add(dress.prodId)
            } else {
                wearing.remove(dress.prodId)
            }
            null
        }
    }

    private fun dress(c: Call): Dress = c.store.dresses.firstOrNull { it.prodId == c.long("prodId") } ?: throw BusiError(Codes.BAD_REQUEST, "装扮不存在")

    private fun page(c: Call, offset: Int): Map<String, Any?> {
        val me = c.me()
        val type = c.string("dressUpType")
        val all = c.store.dresses.filter { it.dressType == type }
        val mine = owned[me.userId].orEmpty()
        val wearing = worn[me.userId].orEmpty()
        fun item(d: Dress): Map<String, Any?> {
            val action = when {
                d.prodId in wearing -> "CancelWear"
                d.prodId in mine -> "Wear"
                else -> "Buy"
            }
            return mapOf("prodId" to d.prodId, "prodName" to d.prodName, "prodPic" to d.prodPic, "dynamicUrl" to d.prodPic,
                "equip" to (d.prodId in wearing),
                "actionInfo" to mapOf("action" to action, "priceList" to d.prices.map {
                    mapOf("tplId" to it.tplId, "price" to it.price.toString(), "priceDesc" to "${it.days}天")
                }))
        }
        val rest = all.drop(offset)
        return mapOf(
            "userInfo" to mapOf("userId" to me.userId, "nickname" to me.nickname, "headPic" to me.headPic),
            "useList" to if (offset == 0) all.filter { it.prodId in wearing }.map(::item) else emptyList(),
            "haveList" to if (offset == 0) all.filter { it.prodId in mine }.map(::item) else emptyList(),
            "allList" to rest.map(::item),
            "hasMore" to false
        )
    }
}
