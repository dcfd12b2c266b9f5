/*
 * Stand-in for the app's backend: the account paths of the settings screens (real-name center,
 * privacy switches, author applications, seals, destroying an account, binding a phone).
 */
package com.veldalin.jiuliao.backend

object AccountHandlers {

    /** The users whose real-person check (face against head picture, RealNameHandlers) passed. */
    val realPeople = HashSet<Long>()

    /** The users whose real-name check passed. */
    val realNames = HashSet<Long>()

    /** The privacy switches ("True"/"False") each user set, by SettingForm field name. */
    private val settings = HashMap<Long, MutableMap<String, String>>()

    /** The author applications each user made: applyType to status ("Wait"). */
    private val authApplies = HashMap<Long, MutableMap<String, String>>()

    /** The picture, video cover and video of each user's latest video-chat application. */
    val videoApplies = HashMap<Long, Map<String, String>>()

    /** A seal another user gave: sealId, who gave it, how it shows, and the day it expires after [days]. */
    class Seal(val sealId: Int, val userId: Long, val fromUserId: Long, val sealName: String, days: Int = 7) {
        val expTime = java.time.LocalDate.now().plusDays(days.toLong()).toString()
        var show = "True"
        var showType = "Homepage"
    }

    val seals = ArrayList<Seal>()

    private val privacyKeys = listOf("hideGuard", "hideLevel", "hideGiftWall", "anonymousGift", "hideLocation", "hideHomepageTrace")

    fun register(r: Routes) {
        r.on("user/real/info") { c ->
            val me = c.me()
            mapOf("hasRealPeople" to (me.userId in realPeople), "hasRealName" to (me.userId in realNames))
        }
        // Coins left on the account hold the destruction back until the user confirms it.
        r.on("user/acct/checkDestroy") { c ->
            val me = c.me()
            if (me.beans > 0) throw BusiError(1305, "你的账户还有${me.beans}金币，注销后将清空")
            destroy(c, me)
        }
        r.on("user/acct/destroy") { c -> destroy(c, c.me()) }
        r.on("social/user/settings") { c ->
            val mine = settings[c.me().userId] ?: emptyMap<String, String>()
            // The message settings come in the same answer.
            privacyKeys.associateWith { mine[it] ?: "False" } + mapOf("redPacketMsg" to "True") + LinkTargetHandlers.answer(c.me())
        }
        r.on("social/user/updateSettings") { c ->
            LinkTargetHandlers.update(c)
            val mine = settings.getOrPut(c.me().userId) { HashMap() }
            privacyKeys.forEach { key -> c.body.getString(key)?.let { mine[key] = it } }
            null
        }
        r.on("user/auth/info") { c ->
            val me = c.me()
            val applies = authApplies[me.userId] ?: emptyMap<String, String>()
            mapOf("headRealPeople" to (me.userId in realPeople), "realName" to (me.userId in realNames),
                "videoMatchStatus" to (applies["VideoMatch"] ?: ""), "videoChatStatus" to (applies["VideoChat"] ?: ""),
                "textChatStatus" to (applies["TextChat"] ?: ""), "canQuickVoice" to false)
        }
        r.on("user/auth/apply") { c ->
            val me = c.me()
            if (me.userId !in realPeople || me.userId !in realNames) throw BusiError(Codes.BAD_REQUEST, "请先完成真人认证和实名认证")
            authApplies.getOrPut(me.userId) { HashMap() }[c.string("applyType")] = "Wait"
            if (c.string("applyType") == "VideoChat") {
                videoApplies[me.userId] = listOf("pic", "videoCover", "videoUrl").associateWith { c.string(it) }
            }
            null
        }
        // What the user sent for the recommend area; each part waits for review once sent.
        r.on("user/auth/videoInfo") { c ->
            val media = videoApplies[c.me().userId] ?: emptyMap()
            fun status(key: String) = if (media[key].isNullOrEmpty()) "" else "Wait"
            mapOf("pic" to (media["pic"] ?: ""), "picAuditReason" to "", "picStatus" to status("pic"),
                "videoCover" to (media["videoCover"] ?: ""), "videoAuditReason" to "", "videoStatus" to status("videoUrl"),
                "videoUrl" to (media["videoUrl"] ?: ""))
        }
        // Binding a phone takes the SMS code that user/login/sendCode issued to it.
        r.on("user/acct/bindMobile") { c ->
            val me = c.me()
            val mobile = c.string("mobile").replace(" ", "")
            val code = c.store.smsCodes[mobile]
            if (code == null || code != c.string("code")) throw BusiError(Codes.WRONG_CODE, "验证码错误")
            if (c.store.userByMobile(mobile).let { it != null && it !== me }) throw BusiError(Codes.BAD_REQUEST, "该手机号已绑定其他账号")
            c.store.smsCodes.remove(mobile)
            me.mobile = mobile
            null
        }
        r.on("user/seal/list") { c ->
            val me = c.me()
            mapOf("list" to seals.filter { it.userId == me.userId }.map { seal ->
                val from = c.store.users[seal.fromUserId]
                mapOf("sealId" to seal.sealId, "sealName" to seal.sealName, "friendNickname" to (from?.nickname ?: ""),
                    "friendHeadPic" to (from?.headPic ?: ""), "expTime" to seal.expTime, "show" to seal.show, "showType" to seal.showType)
            })
        }
        r.on("user/seal/updateStatus") { c ->
            val me = c.me()
            val seal = seals.firstOrNull { it.sealId == c.int("sealId") && it.userId == me.userId }
                ?: throw BusiError(Codes.BAD_REQUEST, "盖章不存在")
            seal.show = c.string("show")
            seal.showType = c.string("showType")
            null
        }
    }

    private fun destroy(c: Call, me: User): Any? {
        c.store.sessions.values.removeAll { it === me }
        c.store.users.remove(me.userId)
        return null
    }
}
