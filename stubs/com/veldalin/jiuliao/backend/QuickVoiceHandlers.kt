/*
 * Stand-in for the app's backend: the quick voices that a user records for the periods of the day
 * (SocialService social/user/quickVoice paths). A recorded or re-recorded voice waits for review.
 */
package com.veldalin.jiuliao.backend

import java.time.LocalTime

class QuickVoice(val voiceId: Long, val userId: Long, val period: String) {
    var voiceUrl = ""
    var voiceLength = 0L
    var remark = ""
    var status = "Wait"
}

object QuickVoiceHandlers {

    /** The periods of the day: period, name, hours from–to. */
    private val PERIODS = listOf(
        Triple("Morning", "上午", 6..11), Triple("Afternoon", "下午", 12..17), Triple("Night", "晚上", 18..23), Triple("Dawn", "凌晨", 0..5)
    )
    val voices = LinkedHashMap<Long, QuickVoice>()
    private var nextVoiceId = 1L

    fun register(r: Routes) {
        r.on("social/user/quickVoice/info") { c ->
            val me = c.me()
            mapOf("periodList" to PERIODS.map { period(me.userId, it) }, "remark" to "每个时段的快捷语音在该时段发给对方", "currPeriod" to current().first)
        }
        r.on("social/user/quickVoice/list") { c -> period(c.me().userId, current()) }
        r.on("social/user/quickVoice/add") { c ->
            val me = c.me()
            val period = c.string("period").takeIf { p -> PERIODS.any { it.first == p } } ?: throw BusiError(Codes.BAD_REQUEST, "时段不存在")
            val voice = synchronized(voices) { QuickVoice(nextVoiceId++, me.userId, period).also { voices[it.voiceId] = it } }
            record(c, voice)
        }
        r.on("social/user/quickVoice/update") { c -> record(c, mine(c)) }
        r.on("social/user/quickVoice/remark") { c ->
            val voice = mine(c)
            voice.remark = c.string("remark")
            bean(voice)
        }
        r.on("social/user/quickVoice/delete") { c ->
            val voice = mine(c)
            synchronized(voices) { voices.remove(voice.voiceId) }
            null
        }
    }

    fun current() = LocalTime.now().hour.let { h -> PERIODS.first { h in it.third } }

    private fun period(userId: Long, p: Triple<String, String, IntRange>) = mapOf(
        "period" to p.first, "periodName" to p.second,
        "timeRange" to "%02d:00-%02d:59".format(p.third.first, p.third.last),
        "voiceList" to synchronized(voices) { voices.values.filter { it.userId == userId && it.period == p.first }.map { bean(it) } }
    )

    private fun mine(c: Call): QuickVoice {
        val me = c.me()
        return synchronized(voices) { voices[c.long("voiceId")] }?.takeIf { it.userId == me.userId } ?: throw BusiError(Codes.NOT_FOUND, "语音不存在")
    }

    private fun record(c: Call, voice: QuickVoice): Map<String, Any?> {
        voice.voiceUrl = c.string("voiceUrl")
        voice.voiceLength = c.long("voiceLength")
        voice.status = "Wait"
        return bean(voice)
    }

    private fun bean(v: QuickVoice) = mapOf(
        "voiceId" to v.voiceId, "voiceUrl" to v.voiceUrl, "voiceLength" to v.voiceLength, "remark" to v.remark,
        "status" to v.status, "statusText" to if (v.status == "Wait") "审核中" else "", "remainTimes" to 3
    )
}
