/*
 * Stand-in for the app's backend: the main screens' paths (the mine tab, the stay offer on exit).
 */
package com.veldalin.jiuliao.backend

object MainHandlers {
    /** The withdraw page (H5) that the mine tab's 提现 opens. */
    const val WITHDRAW_URL = "https://a.app.example/h5/withdraw.html"

    fun register(r: Routes) {
        // The mine tab: the signed-in user's basics and who visited them.
        r.on("user/acct/mine") { c -> mine(c, c.me()) }
        // Leaving the app: someone of the other sex to chat with, if there is one.
        r.on("social/user/stay") { c ->
            val me = c.me()
            val other = c.store.users.values.firstOrNull { it !== me && it.regComplete && it.sex != me.sex }
            if (other == null) mapOf("hasData" to false)
            else mapOf(
                "hasData" to true, "headPic" to other.headPic, "nickName" to other.nickname, "city" to other.area,
                "touchType" to "PrivateChat", "touchValue" to other.userId.toString(), "touchText" to "去聊聊"
            )
        }
    }

    private fun mine(c: Call, me: User): Map<String, Any?> {
        val visitors = c.store.visits.filter { it.to == me.userId }
        val last = visitors.lastOrNull()?.let { c.store.users[it.from] }
        return mapOf(
            "userBasic" to mapOf(
                "userId" to me.userId, "nickname" to me.nickname, "headPic" to me.headPic, "sex" to me.sex,
                "nickColor" to "", "headFrame" to "", "userType" to "", "anchorLevel" to me.anchorLevel,
                "headRealPeople" to (me.userId in AccountHandlers.realPeople),
                "realName" to if (me.userId in AccountHandlers.realNames) "True" else "False"
            ),
            "customerUrl" to "", "withdrawUrl" to WITHDRAW_URL, "vipInfo" to mapOf("opened" to PayHandlers.vipOpened(me.userId), "detail" to ""),
            // a first recharge is offered to one who never paid an order
            "firstRecharge" to PayHandlers.orders.none { it.userId == me.userId && it.paid },
            "visitInfo" to mapOf("visitCnt" to visitors.size, "headPic" to (last?.headPic ?: "")),
            "userDataTabList" to listOf(mapOf("userDataTabType" to "Visit", "addCount" to visitors.size)),
            "signInInfo" to SignInHandlers.info(c, me),
            "adList" to c.store.mineAds.map {
                mapOf("resType" to "Pic", "resUrl" to it.resUrl, "touchType" to it.touchType, "touchValue" to it.touchValue,
                    "redirectUrl" to "", "title" to it.title, "topFlag" to false)
            }
        )
    }
}
