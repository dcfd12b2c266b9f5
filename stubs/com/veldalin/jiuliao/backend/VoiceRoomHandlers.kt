/*
 * Stand-in for the app's backend: family voice rooms (SocialService familyVoiceConfig,
 * familyStartLive, familyUpdateTitle, familyKickMic, familyInviteMic).
 */
package com.veldalin.jiuliao.backend

object VoiceRoomHandlers {

    /** Open voice rooms: family id to the users on its mics, the host first. */
    val rooms = HashMap<Long, MutableList<Long>>()

    /** The titles that open voice rooms were changed to: family id to its title. */
    val titles = HashMap<Long, String>()

    /** The themes and mic counts a voice room may open with: theme to its type. */
    private val THEMES = linkedMapOf("闲聊" to "Chat", "唱歌" to "Sing", "游戏" to "Game")
    private val MIC_COUNTS = listOf(4, 8)

    fun register(r: Routes) {
        r.on("social/friend/family/voiceConfig") { c ->
            c.me()
            c.store.family(c.long("familyId"))
            mapOf("themeList" to THEMES.map { (theme, type) -> mapOf("theme" to theme, "themeType" to type) }, "micCountList" to MIC_COUNTS)
        }
        // A member opens the family's voice room and takes the first mic.
        r.on("social/friend/family/startLive") { c ->
            val me = c.me()
            val family = c.store.family(c.long("familyId"))
            if (me.userId !in family.memberIds) throw BusiError(Codes.BAD_REQUEST, "你不是该家族成员")
            rooms[family.familyId] = mutableListOf(me.userId)
            mapOf(
                "familyId" to family.familyId, "familyName" to family.familyName, "showTitle" to c.string("showTitle"),
                "micCount" to c.int("micCount"), "coverPic" to me.headPic,
                "micUserList" to listOf(mapOf("userId" to me.userId, "nickname" to me.nickname, "headPic" to me.headPic))
            )
        }
        r.on("social/friend/family/updateTitle") { c ->
            c.me()
            val familyId = c.long("familyId")
            if (familyId !in rooms) throw BusiError(Codes.BAD_REQUEST, "语音房未开启")
            titles[familyId] = c.string("showTitle")
            null
        }
        r.on("social/friend/family/kickMic") { c ->
            c.me()
            val mics = rooms[c.long("familyId")] ?: throw BusiError(Codes.BAD_REQUEST, "语音房未开启")
            if (!mics.remove(c.long("userId"))) throw BusiError(Codes.BAD_REQUEST, "该用户不在麦上")
            null
        }
        r.on("social/friend/family/inviteMic") { c ->
            c.me()
            if (c.long("familyId") !in rooms) throw BusiError(Codes.BAD_REQUEST, "语音房未开启")
            c.store.user(c.long("userId"))
            null
        }
    }
}
