/*
 * Stand-in for the app's backend: the link targets of the app's touches. The hometown's culture
 * (its introduction, the foods and sights of each configured city by type) and the entries each
 * user chose of their hometown's; each user's greetings (social/user/words); the message settings:
 * the prices of a private message, a voice and a video call minute, chosen from the price lists (a
 * paid price needs the real-person check), and the answer and remind switches.
 */
package com.veldalin.jiuliao.backend

object LinkTargetHandlers {

    /** A culture entry of a city. */
    private class Culture(val logId: Long, val cityId: Int, val type: String, val name: String)

    /** The culture types: code to text. */
    private val types = linkedMapOf("Food" to "美食", "Sight" to "景点")

    /** How many entries of one type a user may choose. */
    private const val MAX_MARK = 2

    private val introduces = mapOf(
        3301 to "杭州，浙江省会，西湖与运河之城。",
        3302 to "宁波，东海之滨的港城，河姆渡文化的故乡。",
        5101 to "成都，天府之国，美食与熊猫之乡。")

    private val cultures = listOf(
        Culture(1, 3301, "Food", "西湖醋鱼"), Culture(2, 3301, "Food", "片儿川"), Culture(3, 3301, "Sight", "西湖"),
        Culture(4, 3301, "Sight", "灵隐寺"), Culture(5, 3302, "Food", "汤圆"), Culture(6, 3302, "Food", "年糕"),
        Culture(7, 3302, "Food", "臭冬瓜"), Culture(8, 3302, "Sight", "天一阁"), Culture(9, 3302, "Sight", "东钱湖"),
        Culture(10, 5101, "Food", "火锅"), Culture(11, 5101, "Food", "担担面"), Culture(12, 5101, "Sight", "宽窄巷子"))

    /** The culture entries each user chose, by logId. */
    val marks = HashMap<Long, MutableSet<Long>>()

    /** The introduction and culture of [u]'s hometown, marked where [u] chose an entry. */
    fun culture(u: User): Map<String, Any?> {
        val mine = marks[u.userId].orEmpty()
        val ofCity = cultures.filter { it.cityId == u.homeTownId }
        return mapOf("introduce" to (introduces[u.homeTownId] ?: ""), "cultureList" to types.filterKeys { type -> ofCity.any { it.type == type } }
            .map { (type, text) ->
                val list = ofCity.filter { it.type == type }
                mapOf("cultureType" to type, "cultureTypeText" to text, "num" to list.count { it.logId in mine }, "totalMarkNum" to MAX_MARK,
                    "cultureConfigList" to list.map {
                        mapOf("logId" to it.logId, "cityId" to it.cityId, "name" to it.name, "coverPic" to "",
                            "mark" to if (it.logId in mine) "True" else "False")
                    })
            })
    }

    class Setting {
        var msgFee = 0
        var voiceFee = 0
        var videoFee = 0
        var voiceAnswer = true
        var videoAnswer = true
        var msgRemind = true
    }

    val settings = HashMap<Long, Setting>()

    /** Each user's greetings: wordsId to words, in the order added. */
    val words = HashMap<Long, LinkedHashMap<Long, String>>()

    private var nextWordsId = 1L

    private const val MAX_WORDS = 5

    /** The prices to choose from, by the SettingForm field that sets them. */
    private val fees = mapOf("msgFee" to listOf(0, 2, 5, 10), "voiceFee" to listOf(0, 10, 20, 50), "videoFee" to listOf(0, 20, 40, 100))

    fun setting(u: User): Setting = settings.getOrPut(u.userId) { Setting() }

    fun register(r: Routes) {
        r.on("user/acct/homeTownInfo") { c -> ProfileHandlers.homeTown(c.store, c.me()) }
        r.on("user/acct/data/saveCulture") { c ->
            val me = c.me()
            if (me.homeTownId == 0 || c.int("cityId") != me.homeTownId) throw BusiError(Codes.BAD_REQUEST, "请先设置家乡")
            val ids = c.string("cultureIds").split(",").filter { it.isNotEmpty() }.map { it.toLong() }.toSet()
            val chosen = cultures.filter { it.logId in ids && it.cityId == me.homeTownId }
            if (chosen.size != ids.size) throw BusiError(Codes.BAD_REQUEST, "家乡文化不存在")
            if (chosen.groupBy { it.type }.values.any { it.size > MAX_MARK }) throw BusiError(Codes.BAD_REQUEST, "每类最多可选${MAX_MARK}个")
            marks[me.userId] = ids.toMutableSet()
            mapOf("perfection" to UserHandlers.perfection(me))
        }
        r.on("social/user/words/list") { c ->
            words[c.me().userId].orEmpty().map { mapOf("wordsId" to it.key, "words" to it.value) }
        }
        r.on("social/user/words/add") { c ->
            val mine = words.getOrPut(c.me().userId) { LinkedHashMap() }
            val text = c.string("words").trim()
            if (text.isEmpty()) throw BusiError(Codes.BAD_REQUEST, "招呼语不能为空")
            if (mine.size >= MAX_WORDS) throw BusiError(Codes.BAD_REQUEST, "最多添加${MAX_WORDS}条招呼语")
            mine[nextWordsId++] = text
            null
        }
        r.on("social/user/words/delete") { c ->
            words[c.me().userId]?.remove(c.long("wordsId")) ?: throw BusiError(Codes.BAD_REQUEST, "招呼语不存在")
            null
        }
    }

    /** The message part of the social/user/settings answer. */
    fun answer(u: User): Map<String, Any?> {
        val s = setting(u)
        fun list(field: String) = fees.getValue(field).map { mapOf("fee" to it.toString(), "desc" to if (it == 0) "" else "需真人认证") }
        return mapOf("msgFee" to s.msgFee, "voiceFee" to s.voiceFee, "videoFee" to s.videoFee, "msgRemind" to s.msgRemind,
            "voiceAnswer" to s.voiceAnswer, "videoAnswer" to s.videoAnswer, "msgFeeDetailList" to list("msgFee"),
            "voiceFeeDetailList" to list("voiceFee"), "videoFeeDetailList" to list("videoFee"),
            "showChatUp" to false, "showFee" to (s.msgFee > 0))
    }

    /** The message fields of a social/user/updateSettings form; a paid price needs the real-person check. */
    fun update(c: Call) {
        val me = c.me()
        val s = setting(me)
        fees.forEach { (field, allowed) ->
            val fee = c.body.getString(field)?.toIntOrNull() ?: return@forEach
            if (fee !in allowed) throw BusiError(Codes.BAD_REQUEST, "价格不存在")
            if (fee > 0 && me.userId !in AccountHandlers.realPeople) throw BusiError(Codes.BAD_REQUEST, "设置收费需先完成真人认证")
            when (field) {
                "msgFee" -> s.msgFee = fee
                "voiceFee" -> s.voiceFee = fee
                else -> s.videoFee = fee
            }
        }
        c.body.getString("voiceAnswer")?.let { s.voiceAnswer = it == "True" }
        c.body.getString("videoAnswer")?.let { s.videoAnswer = it == "True" }
        c.body.getString("msgRemind")?.let { s.msgRemind = it == "True" }
    }
}
