/*
 * Stand-in for the app's backend: the real-name check (RealNameActivity) and the real-person check
 * (RealHeadActivity). It opens a check at the identity-check service (FaceCheck), with the name and
 * ID number the user sent or of the user's face against their head picture, and answers the
 * parameters that the app runs the check with; the outcome it reads back from that service makes
 * the user real-name verified or real-person checked.
 */
package com.veldalin.jiuliao.backend

import com.veldalin.jiuliao.facecheck.FaceCheck
import java.security.MessageDigest
import java.util.UUID

object RealNameHandlers {

    /** The app's account at the identity-check service. */
    private const val APP_ID = "jiuliao"
    private const val API_VERSION = "1.0.0"
    private const val LICENCE = "jiuliao-realname-licence"

    /** Each user's latest real-name check, by orderNo. */
    private val orders = HashMap<Long, String>()

    /** Each user's latest real-person check, by orderNo. */
    private val headOrders = HashMap<Long, String>()

    /** The business code of a head picture that the real-person check can't take. */
    private const val REAL_HEAD_ERROR = 1301

    fun register(r: Routes) {
        r.on("user/real/name/apply") { c ->
            val me = c.me()
            val name = c.string("realName").trim()
            val idCardNo = c.string("idCardNo").trim().uppercase()
            if (name.isEmpty() || idCardNo.isEmpty()) throw BusiError(Codes.BAD_REQUEST, "请填写姓名和身份证号")
            apply(me, "RN", orders, AccountHandlers.realNames) { FaceCheck.open(it, name, idCardNo) }
        }
        // The outcome of the user's latest check, as the identity-check service tells it.
        r.on("user/real/name/result") { c -> result(c.me(), orders, AccountHandlers.realNames) }
        // The real-person check compares the user's face with their head picture: without one it can't run.
        r.on("user/real/head/check") { c ->
            headPic(c.me())
            null
        }
        r.on("user/real/head/apply") { c ->
            val me = c.me()
            val headPic = headPic(me)
            apply(me, "RH", headOrders, AccountHandlers.realPeople) { FaceCheck.openHead(it, headPic) }
        }
        r.on("user/real/head/result") { c -> result(c.me(), headOrders, AccountHandlers.realPeople) }
    }

    private fun headPic(me: User): String =
        me.headPic.ifEmpty { throw BusiError(REAL_HEAD_ERROR, "请先上传本人正脸照片作为头像，再进行真人认证") }

    /** Opens a check ([open] with its orderNo) unless [me] is in [done] already; answers its parameters. */
    private fun apply(me: User, prefix: String, orders: HashMap<Long, String>, done: Set<Long>, open: (String) -> String): Any {
        val need = me.userId !in done
        val orderNo = if (need) "$prefix${me.userId}${System.currentTimeMillis()}" else ""
        val faceId = if (need) open(orderNo) else ""
        if (need) orders[me.userId] = orderNo
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val sign = sha1(listOf(APP_ID, orderNo, me.userId.toString(), nonce, API_VERSION, LICENCE).sorted().joinToString(""))
        return mapOf("faceId" to faceId, "orderNo" to orderNo, "userId" to me.userId.toString(), "nonce" to nonce, "sign" to sign,
            "appid" to APP_ID, "apiVersion" to API_VERSION, "licence" to LICENCE, "need" to need)
    }

    /** The outcome of [me]'s latest check in [orders]; a passed one puts [me] into [done]. */
    private fun result(me: User, orders: HashMap<Long, String>, done: MutableSet<Long>): Any {
        val orderNo = orders[me.userId] ?: ""
        if (orderNo.isNotEmpty() && FaceCheck.passed(orderNo)) done += me.userId
        val passed = me.userId in done
        return mapOf("token" to orderNo, "need" to !passed, "result" to passed, "awardCash" to "")
    }

    private fun sha1(text: String): String =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
