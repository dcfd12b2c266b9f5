/*
 * Stand-in for the app's backend: the pay paths of UserService (recharge templates, orders, VIP,
 * invoices). Billing is not reached here: an order stays unpaid; only a test may mark one paid.
 */
package com.veldalin.jiuliao.backend

object PayHandlers {

    /** An order made by the pay screens; [paid] stays false unless a test sets it. */
    class Order(val orderNo: String, val userId: Long, val money: Double, val beans: Long) {
        var paid: Boolean = false
        var vipDays: Int = 0
        /** The gift bag (its template) that the order buys, 0 for none. */
        var bagTplId: Int = 0
        internal var credited = false
    }

    val orders = ArrayList<Order>()

    /** The money already invoiced, per user. */
    private val invoiced = HashMap<Long, Double>()

    private const val PAY_TYPES = "WXPayApp,AlipayApp"

    /** The recharge templates on sale: tplId, beans, given beans, money (yuan). */
    private val rechargeTpls = listOf(
        listOf(1, 60, 0, 6), listOf(2, 320, 20, 30), listOf(3, 1100, 100, 98)
    )

    /** The VIP templates on sale: tplId, days, money (yuan), name. */
    private val vipTpls = listOf(listOf(101, 30, 30, "月度会员"), listOf(102, 90, 78, "季度会员"), listOf(103, 365, 268, "年度会员"))

    private val vipPrivileges = listOf("VipVisitor" to "查看访客", "VipBadge" to "专属标识", "VipChat" to "免费畅聊")

    fun register(r: Routes) {
        r.on("user/pay/recharge/info") { c -> rechargeInfo(c.me(), 0) }
        // The templates that cover the beans missing for what the user was about to pay.
        r.on("user/pay/recharge/recomBeans") { c -> rechargeInfo(c.me(), c.long("beans")) }
        // An order of a recharge or VIP template; its content is what the chosen pay app takes.
        r.on("user/pay/createApp") { c ->
            val me = c.me()
            val tplId = c.int("tplId")
            val recharge = rechargeTpls.firstOrNull { it[0] == tplId }
            val vip = vipTpls.firstOrNull { it[0] == tplId }
            val bag = GiftBagHandlers.bag(tplId)
            if (bag != null && GiftBagHandlers.received(me.userId, tplId)) throw BusiError(Codes.BAD_REQUEST, "礼包已领取")
            val order = when {
                bag != null -> Order(newOrderNo(), me.userId, bag.price.toDouble(), bag.beans).also { it.bagTplId = tplId }
                recharge != null -> Order(newOrderNo(), me.userId, (recharge[3] as Int).toDouble(), recharge[1].toLong())
                vip != null -> Order(newOrderNo(), me.userId, (vip[2] as Int).toDouble(), 0).also { it.vipDays = vip[1] as Int }
                else -> throw BusiError(Codes.BAD_REQUEST, "充值项不存在")
            }
            orders += order
            val content: Any = when (c.string("payType")) {
                "AlipayApp" -> "out_trade_no=${order.orderNo}&total_amount=${order.money}"
                "WXPayApp" -> mapOf("appid" to "wx-stand-in", "partnerid" to "stand-in", "prepayid" to order.orderNo,
                    "noncestr" to order.orderNo.takeLast(8), "package" to "Sign=WXPay", "timestamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to "")
                else -> throw BusiError(Codes.BAD_REQUEST, "不支持的支付方式")
            }
            mapOf("content" to content)
        }
        r.on("user/vip/info") { c ->
            val me = c.me()
            mapOf(
                "userId" to me.userId, "nickname" to me.nickname, "headPic" to me.headPic,
                "opened" to vipOpened(me.userId), "payTypes" to PAY_TYPES,
                "privilegeList" to vipPrivileges.mapIndexed { i, (type, title) -> mapOf("type" to type, "title" to title, "orderNum" to i) },
                "tplList" to vipTpls.map { (id, days, money, name) -> mapOf("tplId" to id, "days" to days, "money" to money, "tplName" to name) }
            )
        }
        // No withdrawal is made here, so a user's history holds none until one exists.
        r.on("user/withdraw/history") { c ->
            c.me()
            mapOf("list" to emptyList<Any>(), "hasMore" to false)
        }
        r.on("user/invoice/info") { c -> mapOf("money" to invoiceable(c.me().userId)) }
        r.on("user/invoice/apply") { c ->
            val me = c.me()
            val money = invoiceable(me.userId)
            if (money <= 0.0) throw BusiError(Codes.BAD_REQUEST, "没有可开票的金额")
            if (c.string("name").isBlank() || c.string("eMail").isBlank()) throw BusiError(Codes.BAD_REQUEST, "请填写抬头和邮箱")
            invoiced[me.userId] = (invoiced[me.userId] ?: 0.0) + money
            null
        }
    }

    /** The beans of paid orders go to the user's balance once. */
    private fun settle(me: User) {
        paid(me.userId).filter { !it.credited }.forEach {
            it.credited = true
            me.beans += it.beans
            GiftBagHandlers.bag(it.bagTplId)?.let { bag -> GiftHandlers.addToBag(me.userId, bag.gifts) }
        }
    }

    private fun rechargeInfo(me: User, missing: Long): Map<String, Any?> {
        settle(me)
        val recharged = paid(me.userId).sumOf { it.beans }
        return mapOf(
            "beans" to me.beans, "rechargeBeans" to recharged, "platformBeans" to maxOf(0L, me.beans - recharged),
            "payTypes" to PAY_TYPES, "customerUrl" to "", "alipayAggregationType" to "", "wxPayAggregationType" to "", "miniProgramId" to "",
            "tplList" to rechargeTpls.filter { it[1] >= missing }.map { (id, beans, given, money) ->
                mapOf("tplId" to id, "beans" to beans, "givenBeans" to given, "money" to money, "best" to "", "discountInfo" to "",
                    "firstRecharge" to "", "awardInfo" to "", "leftTag" to "", "givenBeansForAlipay" to "", "tips" to "")
            }
        )
    }

    private fun paid(userId: Long) = orders.filter { it.userId == userId && it.paid }

    /** Whether a paid VIP order makes the user a member. */
    fun vipOpened(userId: Long) = paid(userId).any { it.vipDays > 0 }

    private fun newOrderNo() = "P" + System.currentTimeMillis() + orders.size

    private fun invoiceable(userId: Long): Double = paid(userId).sumOf { it.money } - (invoiced[userId] ?: 0.0)
}
