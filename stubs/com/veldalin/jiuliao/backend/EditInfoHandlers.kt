/*
 * Stand-in for the app's backend: the profile editor's choices (marriage, education and school,
 * profession with its features and income, the living, house, car, living-together and dating
 * statuses) with their configuration, the voice sign a user has, and the head picture against the
 * real-person check.
 */
package com.veldalin.jiuliao.backend

import com.alibaba.fastjson.JSONObject

/** What a user chose in the profile editor: codes of the configuration below, "" or 0 for none. */
class Profile {
    var marriageStatus = ""
    var education = ""
    var schoolId = 0
    var startYear = ""
    /** The profession features chosen, by code. */
    var features = listOf<String>()
    var professionId = 0
    var income = ""
    /** The status rows' codes, by the UpdateUserInfoForm field that sets them. */
    val statuses = HashMap<String, String>()
    /** The voice sign: its length in seconds and its review status (Wait, Pass, Reject), "" for none. */
    var voiceLength = 0
    var voiceStatus = ""
    var voiceUrl = ""
}

object EditInfoHandlers {

    val profiles = HashMap<Long, Profile>()

    fun profile(u: User): Profile = profiles.getOrPut(u.userId) { Profile() }

    private val marriages = listOf("Single", "InLove", "Divorce", "Widowed", "Married")

    private val educations = linkedMapOf("HighSchool" to "高中及以下", "Specialty" to "专科", "Undergraduate" to "本科",
        "Master" to "硕士", "Doctor" to "博士及以上")

    /** Profession types: type code to its text and its professions (id to name). */
    private val professions = linkedMapOf(
        "Internet" to ("互联网" to listOf(101 to "程序员", 102 to "产品经理")),
        "Education" to ("教育" to listOf(201 to "教师", 202 to "培训师")))

    /** The profession features: code to its text and type (Positive, Middle, Negative); at most MAX_FEATURE a user. */
    private val features = linkedMapOf("Diligent" to ("上进" to "Positive"), "Reliable" to ("靠谱" to "Positive"),
        "Humor" to ("幽默" to "Positive"), "Homebody" to ("宅" to "Middle"), "Overtime" to ("常加班" to "Negative"))

    private const val MAX_FEATURE = 3

    /** The schools to search: id, name, the educations it gives. */
    private class School(val schoolId: Int, val schoolName: String, val educations: Set<String>)

    private val schools = listOf(
        School(1001, "浙江大学", setOf("Undergraduate", "Master", "Doctor")),
        School(1002, "宁波大学", setOf("Undergraduate", "Master")),
        School(1003, "宁波职业技术学院", setOf("Specialty")),
        School(1004, "四川大学", setOf("Undergraduate", "Master", "Doctor")),
        School(1005, "宁波市第二中学", setOf("HighSchool")))

    private fun feature(code: String, mine: Boolean): Map<String, Any?> {
        val (text, type) = features.getValue(code)
        return mapOf("professionFeatureCode" to code, "professionFeatureText" to text, "professionFeatureType" to type,
            "mark" to if (mine) "True" else "False")
    }

    private val incomes = linkedMapOf("Below5k" to "5千以下", "5kTo10k" to "5千-1万", "Above10k" to "1万以上")

    /** The status rows: the form field that sets one, the editInfo field that shows it, its choices. */
    private val statusRows = listOf(
        Triple("liveStatus", "liveInfo", linkedMapOf("WithParents" to "与父母同住", "Alone" to "独居")),
        Triple("houseStatus", "houseInfo", linkedMapOf("HaveHouse" to "已购房", "NoHouse" to "未购房")),
        Triple("carStatus", "carInfo", linkedMapOf("HaveCar" to "已购车", "NoCar" to "未购车")),
        Triple("liveTogetherStatus", "liveTogetherInfo", linkedMapOf("Accept" to "愿意与父母同住", "Refuse" to "不与父母同住")),
        Triple("appointmentStatus", "appointmentInfo", linkedMapOf("Dinner" to "吃饭", "Movie" to "看电影")))

    fun register(r: Routes) {
        // The professions and incomes to choose from, with my choice.
        r.on("user/acct/profession") { c ->
            val p = profile(c.me())
            mapOf("professionId" to p.professionId, "incomeCode" to p.income, "maxFeature" to MAX_FEATURE,
                "myFeatureList" to p.features.map { feature(it, true) },
                "featureConfigList" to features.keys.map { feature(it, it in p.features) },
                "professionConfigList" to professions.map { (type, v) ->
                    mapOf("professionType" to type, "professionTypeText" to v.first,
                        "professionList" to v.second.map { mapOf("professionId" to it.first, "professionName" to it.second) })
                },
                "incomeConfigList" to incomes.map { mapOf("incomeCode" to it.key, "incomeText" to it.value) })
        }
        r.on("user/acct/data/saveProfession") { c ->
            val me = c.me()
            c.body.getInteger("professionId")?.let {
                profession(it) ?: throw BusiError(Codes.BAD_REQUEST, "职业不存在")
                profile(me).professionId = it
            }
            c.body.getString("income")?.let {
                if (it !in incomes) throw BusiError(Codes.BAD_REQUEST, "收入不存在")
                profile(me).income = it
            }
            c.body.getString("professionFeatureCodes")?.let { codes ->
                val chosen = codes.split(",").filter { it.isNotEmpty() }.distinct()
                if (chosen.any { it !in features }) throw BusiError(Codes.BAD_REQUEST, "特征不存在")
                if (chosen.size > MAX_FEATURE) throw BusiError(Codes.BAD_REQUEST, "最多可选择${MAX_FEATURE}个特征")
                profile(me).features = chosen
            }
            mapOf("perfection" to UserHandlers.perfection(me))
        }
        r.on("user/acct/data/saveSchool") { c ->
            val me = c.me()
            c.body.getString("education")?.let {
                if (it !in educations) throw BusiError(Codes.BAD_REQUEST, "学历不存在")
                profile(me).education = it
            }
            c.body.getInteger("schoolId")?.let { id ->
                schools.firstOrNull { it.schoolId == id } ?: throw BusiError(Codes.BAD_REQUEST, "学校不存在")
                profile(me).schoolId = id
            }
            c.body.getString("startYear")?.let { profile(me).startYear = it }
            mapOf("perfection" to UserHandlers.perfection(me))
        }
        // My school and education, with the educations to choose from.
        r.on("user/acct/school") { c ->
            val p = profile(c.me())
            mapOf("school" to schoolName(p), "education" to p.education, "startYear" to p.startYear,
                "educationText" to (educations[p.education] ?: ""),
                "configList" to educations.map { mapOf("educationCode" to it.key, "educationText" to it.value) })
        }
        // The schools whose name holds the words typed, of the education chosen if any.
        r.on("user/acct/querySchool") { c ->
            c.me()
            val type = c.string("educationType")
            mapOf("schoolList" to schools.filter { c.string("school") in it.schoolName && (type.isEmpty() || type in it.educations) }
                .map { mapOf("schoolId" to it.schoolId, "schoolName" to it.schoolName) })
        }
        // The face on a new head is not compared with the one the real-person check saw (no face is
        // taken on upload): a user who passed that check is asked first (1303), and one who uses
        // the new head all the same loses the check.
        r.on("user/acct/data/updateHeadPic") { c ->
            val me = c.me()
            if (me.userId in AccountHandlers.realPeople && c.string("check") == "True") {
                throw BusiError(REAL_HEAD_LOST, "新头像与真人认证的照片不是同一人，使用后将失去真人认证")
            }
            me.headPic = c.string("headPic")
            AccountHandlers.realPeople.remove(me.userId)
            mapOf("headRealPeople" to "False", "perfection" to UserHandlers.perfection(me))
        }
    }

    private const val REAL_HEAD_LOST = 1303

    private fun schoolName(p: Profile): String = schools.firstOrNull { it.schoolId == p.schoolId }?.schoolName ?: ""

    /** The type text and the name of the profession [id], null for none. */
    private fun profession(id: Int): Pair<String, String>? =
        professions.values.firstNotNullOfOrNull { (text, list) -> list.firstOrNull { it.first == id }?.let { text to it.second } }

    /** The marriage and status choices of a user/acct/data/updateUserInfo form. */
    fun update(body: JSONObject, u: User) {
        body.getString("marriageStatus")?.let {
            if (it !in marriages) throw BusiError(Codes.BAD_REQUEST, "婚姻状况不存在")
            profile(u).marriageStatus = it
        }
        statusRows.forEach { (field, _, choices) ->
            body.getString(field)?.let {
                if (it !in choices) throw BusiError(Codes.BAD_REQUEST, "选项不存在")
                profile(u).statuses[field] = it
            }
        }
    }

    /** The editor's fields of [u] that user/acct/data/editInfo answers besides the basic ones. */
    fun info(u: User): Map<String, Any?> {
        val p = profile(u)
        val job = profession(p.professionId)
        return mapOf(
            "headRealPeople" to if (u.userId in AccountHandlers.realPeople) "True" else "False",
            "realName" to if (u.userId in AccountHandlers.realNames) "True" else "False",
            "marriageStatus" to p.marriageStatus,
            "schoolInfo" to mapOf("educationCode" to p.education, "education" to (educations[p.education] ?: ""), "school" to schoolName(p), "startYear" to p.startYear),
            "profession" to mapOf("professionId" to p.professionId, "professionTypeText" to (job?.first ?: ""),
                "professionName" to (job?.second ?: ""),
                "incomeText" to (incomes[p.income] ?: ""), "myFeatureList" to p.features.map { feature(it, true) }),
            "voice" to mapOf("length" to p.voiceLength, "voiceStatus" to p.voiceStatus, "voiceUrl" to p.voiceUrl,
                "like" to "False", "likeCount" to 0, "remark" to "")
        ) + statusRows.associate { (field, key, choices) ->
            val code = p.statuses[field] ?: ""
            key to mapOf("statusCode" to code, "statusDesc" to (choices[code] ?: ""),
                "statusList" to choices.map { mapOf("statusCode" to it.key, "statusDesc" to it.value) })
        }
    }
}
