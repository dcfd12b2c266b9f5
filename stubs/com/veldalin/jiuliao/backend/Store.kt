/*
 * Stand-in for the app's backend: its in-memory state, seeded from seed.json beside this file.
 */
package com.veldalin.jiuliao.backend

import com.alibaba.fastjson.JSON
import java.io.File
import java.util.UUID

class User {
    var userId: Long = 0
    var mobile: String = ""
    var nickname: String = ""
    var sex: String = ""
    var headPic: String = ""
    var birthday: String = ""
    var area: String = ""
    var mySign: String = ""
    var wechat: String = ""
    var inviteCode: String = ""
    var invitedBy: String = ""
    var imToken: String = ""
    var beans: Long = 0
    var regComplete: Boolean = false
    var online: Boolean = false
    var lat: Double = 0.0
    var lon: Double = 0.0
    var pics: MutableList<String> = mutableListOf()
    var tagIds: MutableList<Long> = mutableListOf()
    /** The city of the hometown configuration ([Store.cities]) the user chose, 0 for none. */
    var homeTownId: Int = 0
    /** The anchor level, 0 for one who is no anchor. */
    var anchorLevel: Int = 0
    /** "Manager" for an official account, "" for an ordinary user. */
    var userType: String = ""
    /** What the seed gives the user before the run: gifts received (gift id to count), goods owned (prodIds). */
    var giftsReceived: MutableMap<Int, Int> = mutableMapOf()
    var dresses: MutableSet<Long> = mutableSetOf()

    /** Age in whole years from birthday (yyyy-MM-dd), 0 when unknown. */
    fun age(): Int {
        val year = birthday.take(4).toIntOrNull() ?: return 0
        return java.time.LocalDate.now().year - year
    }
}

/** A banner picture and where a tap on it goes (touchType/touchValue, as AppHelper.openTouch reads them). */
class Ad(val resUrl: String, val touchType: String, val touchValue: String, val title: String)

class Gift {
    var giftId: Int = 0
    var giftName: String = ""
    var price: Long = 0
    var pic: String = ""
    /** A seal gift stamps its receiver with this seal, [sealDays] days a gift ("" for none). */
    var sealName: String = ""
    var sealDays: Int = 0
    /** An egg gift: the gifts (ids) that its eggs hatch into the sender's bag, one an egg in turn. */
    var prizes: MutableList<Int> = mutableListOf()
}

class Post {
    var postId: Long = 0
    var userId: Long = 0
    var content: String = ""
    var pics: MutableList<String> = mutableListOf()
    var praises: MutableSet<Long> = mutableSetOf()
    var createTime: Long = 0
    /** The circle (topic) it was posted to, 0 for none; the place it was posted from. */
    var groupId: Long = 0
    var city: String = ""
    var location: String = ""
    /** A video post's video and cover ("" for none). */
    var videoUrl: String = ""
    var videoCover: String = ""
}

/** A circle (topic) that posts are published to. */
class Circle {
    var groupId: Long = 0
    var groupName: String = ""
    var groupPic: String = ""
    var groupDesc: String = ""
}

class Tag {
    var tagId: Long = 0
    var tagName: String = ""
    var tagType: String = ""
}

/** A private message that a user sent through social/chat/sendMsg. */
class ChatMessage(val from: Long, val to: Long, val content: String, val msgId: String)

/** What a user did with another: the records that later reads show. */
class Relation(val from: Long, val to: Long)

/** A family (group chat): its members and what was said in it. */
class Family {
    var familyId: Long = 0
    var familyName: String = ""
    /** The city the family belongs to. */
    var city: String = ""
    var announcement: String = ""
    var memberIds: MutableList<Long> = mutableListOf()
    val messages: MutableList<ChatMessage> = mutableListOf()
    /** Red packets sent in the family, and what each member gave to it: user id to beans. */
    val redPackets: MutableList<RedPacket> = mutableListOf()
    val contributions: MutableMap<Long, Long> = LinkedHashMap()
}

/** A family red packet: its beans are shared out among the first [redCnt] who grab it once it opens. */
class RedPacket(
    val redId: Int, val familyId: Long, val senderId: Long, val title: String, val redCnt: Int,
    val totalBeans: Long, val sexCondition: String, val familyCondition: String, val opensAt: Long
) {
    /** Who grabbed it and how many beans each got, in order. */
    val grabs: MutableMap<Long, Long> = LinkedHashMap()
}

class Seed {
    var users: MutableList<User> = mutableListOf()
    var gifts: MutableList<Gift> = mutableListOf()
    var posts: MutableList<Post> = mutableListOf()
    var tags: MutableList<Tag> = mutableListOf()
    var nicknames: MutableList<String> = mutableListOf()
    var chatUpPrice: Long = 0
    var headlines: MutableList<String> = mutableListOf()
    var families: MutableList<Family> = mutableListOf()
    var dresses: MutableList<Dress> = mutableListOf()
    var cities: MutableList<City> = mutableListOf()
    var circles: MutableList<Circle> = mutableListOf()
}

class Store(seed: Seed) {
    val users = LinkedHashMap<Long, User>()
    val sessions = HashMap<String, User>()
    val smsCodes = HashMap<String, String>()
    val follows = LinkedHashSet<Pair<Long, Long>>()
    val blacks = LinkedHashSet<Pair<Long, Long>>()
    val noFeel = LinkedHashSet<Pair<Long, Long>>()
    val likes = LinkedHashMap<Pair<Long, Long>, String>()
    val visits = ArrayList<Relation>()
    val chatUps = LinkedHashSet<Pair<Long, Long>>()
    /** Gifts given to each user, by user id: gift id to count (a gift that is sent adds here). */
    val giftsReceived = HashMap<Long, MutableMap<Int, Int>>()
    val chatMessages = ArrayList<ChatMessage>()
    val chatUpStatus = HashMap<Long, String>()
    val deletedCallLogs = LinkedHashSet<Pair<Long, Long>>()
    val searchConfig = HashMap<Long, IntArray>()
    /** Who is in each live room (a room is its anchor's user id): viewer ids. */
    val roomViewers = HashMap<Long, LinkedHashSet<Long>>()
    /** The days each user signed in on (daily sign-in), and who asked to be reminded. */
    val signIns = HashMap<Long, MutableList<java.time.LocalDate>>()
    val signRemind = HashSet<Long>()
    /** The current version of each protocol (by agreement code), and the version each user signed of it. */
    val protocolVersions = hashMapOf("UserPrivacy" to 1)
    val protocolSigns = HashMap<Pair<Long, String>, Int>()
    /** The banners of the mine tab (none seeded). */
    val mineAds = ArrayList<Ad>()
    val gifts = seed.gifts
    val posts = seed.posts
    val tags = seed.tags
    val nicknames = seed.nicknames
    val headlines = seed.headlines
    val chatUpPrice = seed.chatUpPrice
    val families = seed.families.associateBy { it.familyId }
    val dresses = seed.dresses
    /** The hometown configuration: the cities, province by province. */
    val cities = seed.cities
    val circles = seed.circles
    private var nextUserId = 0L

    init {
        seed.users.forEach {
            users[it.userId] = it
            if (it.giftsReceived.isNotEmpty()) giftsReceived[it.userId] = it.giftsReceived
            if (it.dresses.isNotEmpty()) DressHandlers.owned[it.userId] = it.dresses
        }
        nextUserId = (users.keys.maxOrNull() ?: 10000L) + 1
    }

    fun family(familyId: Long): Family = families[familyId] ?: throw BusiError(Codes.BAD_REQUEST, "家族不存在")

    fun user(userId: Long): User = users[userId] ?: throw BusiError(Codes.NO_SUCH_USER, "用户不存在")

    fun userByMobile(mobile: String): User? = users.values.firstOrNull { it.mobile == mobile }

    fun newUser(mobile: String): User = User().also {
        it.userId = nextUserId++
        it.mobile = mobile
        it.inviteCode = "J${it.userId}"
        users[it.userId] = it
    }

    fun newSession(user: User): String = UUID.randomUUID().toString().replace("-", "").also {
        sessions[it] = user
        user.imToken = "im-${user.userId}-${it.take(8)}"
        // the IM service learns each token that the backend hands out, as its server API would
        io.rong.imlib.RongIMClient.registerToken(user.imToken, user.userId.toString())
    }

    fun follows(from: Long, to: Long): Boolean = (from to to) in follows

    fun isBlack(from: Long, to: Long): Boolean = (from to to) in blacks

    companion object {
        private const val SEED = "com/veldalin/jiuliao/backend/seed.json"

        /** Reads seed.json from the class path, or from stubs/ when run from the project root. */
        fun seeded(): Store {
            val text = BackendStandIn::class.java.classLoader.getResourceAsStream(SEED)?.use { it.readBytes().toString(Charsets.UTF_8) }
                ?: File("stubs/$SEED").readText()
            return Store(JSON.parseObject(text, Seed::class.java))
        }
    }
}
