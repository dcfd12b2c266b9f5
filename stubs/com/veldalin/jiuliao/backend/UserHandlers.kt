/*
 * Stand-in for the app's backend: sign-in by phone and SMS code, and the user paths
 * (UserService).
 */
package com.veldalin.jiuliao.backend

import kotlin.random.Random

object UserHandlers {

    fun register(r: Routes) {
        // The code that the real server would text; BackendStandIn.lastCode reads it back.
        r.on("user/login/sendCode") { c ->
            val mobile = c.string("mobile").replace(" ", "")
            if (mobile.length != 11 || !mobile.all { it.isDigit() }) throw BusiError(Codes.BAD_REQUEST, "手机号格式不正确")
            c.store.smsCodes[mobile] = (1000 + Random.nextInt(9000)).toString()
            null
        }
        r.on("user/login/mobile") { c ->
            val mobile = c.string("mobile").replace(" ", "")
            val code = c.store.smsCodes[mobile]
            if (code == null || code != c.string("code")) throw BusiError(Codes.WRONG_CODE, "验证码错误")
            c.store.smsCodes.remove(mobile)
            val old = c.store.userByMobile(mobile)
            val user = old ?: c.store.newUser(mobile)
            val sessionId = c.store.newSession(user)
            // logging in agrees to the protocols (the login page's agreement tick)
            c.store.protocolVersions.forEach { (code, version) -> c.store.protocolSigns[user.userId to code] = version }
            mapOf(
                "sessionId" to sessionId, "userId" to user.userId, "nickname" to user.nickname,
                "headPic" to user.headPic, "sex" to user.sex, "imToken" to user.imToken,
                "newUser" to (old == null), "regComplete" to user.regComplete, "userType" to "Normal"
            )
        }
        r.on("user/login/logout") { c ->
            c.me()
            c.store.sessions.remove(c.sessionId)
            null
        }
        r.on("user/acct/data/randomNickname") { c ->
            val taken = c.store.users.values.map { it.nickname }.toSet()
            mapOf("nickname" to (c.store.nicknames.firstOrNull { it !in taken } ?: "用户${Random.nextInt(100000)}"))
        }
        r.on("user/acct/data/checkNickname") { c ->
            checkNickname(c, c.string("nickname"))
            null
        }
        r.on("user/acct/data/updateInformation") { c -> updateInformation(c) }
        r.on("user/acct/data/updateCard") { c -> updateInformation(c) }
        r.on("user/acct/data/updateUserInfo") { c ->
            val me = c.me()
            c.body.getString("birthday")?.let { me.birthday = it }
            c.body.getString("nickname")?.let { checkNickname(c, it); me.nickname = it }
            c.body.getString("mySign")?.let { me.mySign = it }
            EditInfoHandlers.update(c.body, me)
            mapOf("perfection" to perfection(me))
        }
        r.on("user/acct/data/updateInviteCode") { c ->
            val me = c.me()
            val code = c.string("inviteCode")
            val owner = c.store.users.values.firstOrNull { it.inviteCode == code && it !== me }
                ?: throw BusiError(1308, "邀请码不存在")
            me.invitedBy = owner.inviteCode
            null
        }
        r.on("user/acct/data/updateWechat") { c ->
            c.me().wechat = c.string("wechat")
            null
        }
        r.on("user/acct/data/saveLocation") { c ->
            val me = c.me()
            me.lat = c.body.getDoubleValue("lat")
            me.lon = c.body.getDoubleValue("lon")
            c.body.getString("city")?.let { me.area = it }
            null
        }
        // Seeing another's WeChat is free only when they follow each other.
        r.on("user/acct/wechatInfo") { c ->
            val me = c.me()
            val other = c.store.user(c.long("friendId"))
            val free = c.store.follows(me.userId, other.userId) && c.store.follows(other.userId, me.userId)
            mapOf("canSee" to if (free) "True" else "False", "wechat" to if (free) other.wechat else "",
                "needBeans" to if (free) 0 else WECHAT_PRICE, "beans" to me.beans)
        }
        r.on("user/acct/payForWechat") { c ->
            val me = c.me()
            val other = c.store.user(c.long("friendId"))
            if (me.beans < WECHAT_PRICE) throw BusiError(Codes.BALANCE_NOT_ENOUGH, "余额不足")
            me.beans -= WECHAT_PRICE
            other.beans += WECHAT_PRICE
            mapOf("wechat" to other.wechat, "beans" to me.beans)
        }
        r.on("user/acct/homeInfo") { c -> homeInfo(c, c.store.user(c.long("userId").takeIf { it != 0L } ?: c.me().userId)) }
        r.on("user/pay/recharge/info") { c -> mapOf("beans" to c.me().beans, "customerUrl" to "") }
        r.on("user/tag/list") { c ->
            val me = c.me()
            val types = c.store.tags.groupBy { it.tagType }.map { (type, list) ->
                mapOf("typeName" to type, "tagList" to list.map { mapOf("tagId" to it.tagId, "tagName" to it.tagName, "selected" to if (it.tagId in me.tagIds) "True" else "False") })
            }
            mapOf("totalCount" to MAX_TAGS, "chooseCount" to me.tagIds.size, "typeList" to types)
        }
        r.on("user/tag/update") { c ->
            val ids = c.string("tagIds").split(',').filter { it.isNotBlank() }.map { it.trim().toLong() }
            if (ids.size > MAX_TAGS) throw BusiError(Codes.BAD_REQUEST, "最多选择${MAX_TAGS}个标签")
            c.me().tagIds = ids.toMutableList()
            null
        }
    }

    private const val WECHAT_PRICE = 100L
    private const val MAX_TAGS = 5

    private fun checkNickname(c: Call, nickname: String) {
        if (nickname.isBlank()) throw BusiError(Codes.BAD_REQUEST, "昵称不能为空")
        if (c.store.users.values.any { it.nickname == nickname && it !== c.user }) throw BusiError(Codes.NICKNAME_TAKEN, "昵称已被使用")
    }

    private fun updateInformation(c: Call): Map<String, Any?> {
        val me = c.me()
        c.body.getString("nickname")?.let { checkNickname(c, it); me.nickname = it }
        c.body.getString("sex")?.let { me.sex = it }
        c.body.getString("headPic")?.let { me.headPic = it }
        c.body.getString("birthday")?.let { me.birthday = it }
        me.regComplete = me.nickname.isNotEmpty() && me.sex.isNotEmpty()
        return mapOf("imToken" to me.imToken, "sex" to me.sex, "userId" to me.userId, "nickname" to me.nickname,
            "headPic" to me.headPic, "birthday" to me.birthday, "invitationCode" to me.inviteCode,
            "tagInfo" to mapOf("socialWishList" to emptyList<Any>(), "tagTypeList" to emptyList<Any>()), "defaultTabIndex" to 0)
    }

    fun perfection(u: User): Int =
        listOf(u.nickname, u.headPic, u.birthday, u.area, u.mySign).count { it.isNotEmpty() } * 20

    /** A user's page as the viewer sees it; a visit is recorded. */
    fun homeInfo(c: Call, u: User): Map<String, Any?> {
        val me = c.user
        if (me != null && me !== u) c.store.visits.add(Relation(me.userId, u.userId))
        return mapOf(
            "userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex,
            "age" to u.age(), "area" to u.area, "mySign" to u.mySign, "picList" to u.pics,
            "latestPostPic" to c.store.posts.filter { it.userId == u.userId }.flatMap { it.pics },
            "postNum" to c.store.posts.count { it.userId == u.userId },
            "follow" to if (me != null && c.store.follows(me.userId, u.userId)) "True" else "False",
            "black" to if (me != null && c.store.isBlack(me.userId, u.userId)) "True" else "False",
            // "True" while 搭讪 is still offered (the page shows it), "False" once the viewer has chatted them up
            "chatUp" to if (me != null && (me.userId to u.userId) in c.store.chatUps) "False" else "True",
            "homeTown" to ProfileHandlers.homeTown(c.store, u), "guardInfo" to GuardHandlers.guardInfo(c, u),
            "voice" to EditInfoHandlers.info(u)["voice"],
            "userCar" to ProfileHandlers.achievement(c.store, u, "Car"), "userBadge" to ProfileHandlers.achievement(c.store, u, "Medal"),
            "giftWall" to c.store.gifts.filter { (c.store.giftsReceived[u.userId]?.get(it.giftId) ?: 0) > 0 }.let { lit ->
                mapOf("count" to lit.size, "totalCount" to c.store.gifts.size, "picList" to lit.map { it.pic }) }
        )
    }
}
